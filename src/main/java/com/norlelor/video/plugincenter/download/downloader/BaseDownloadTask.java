/*
 * Shares HTTP setup among download tasks: the two time limits, fixed at construction, are applied
 * both to the probing connections that walk redirects and to any connection prepared for
 * downloading.
 */
package com.norlelor.video.plugincenter.download.downloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The HTTP part shared by download tasks: time limits, resume headers and redirect resolution.
 */
abstract class BaseDownloadTask implements IDownloadTask {
    /**
     * Bounds the redirect chain so a loop between servers ends after five hops; the url reached by
     * the fifth hop is returned without being probed itself.
     */
    private static final int MAX_REDIRECTS = 5;

    protected final int connectTimeOut;
    protected final int readTimeOut;

    BaseDownloadTask(int connectTimeOut, int readTimeOut) {
        this.connectTimeOut = connectTimeOut;
        this.readTimeOut = readTimeOut;
    }

    /**
     * A download that already has bytes resumes from there (Range header); the body must arrive
     * unencoded so that its length is the file's.
     */
    protected void prepareHttpHeaderForDownload(HttpURLConnection conn, long downloadedSize, int fileSize) {
        conn.setConnectTimeout(connectTimeOut);
        conn.setReadTimeout(readTimeOut);
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestProperty("Connection", "Keep-Alive");
        // Only a resumed download sends Range; the end is inclusive, so 1000 bytes held of a
        // 5000-byte file gives "bytes=1000-4999", and an unknown size (0 or less) gives the open
        // "bytes=1000-".
        if (downloadedSize > 0) {
            conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-" + (fileSize > 0 ? String.valueOf(fileSize - 1) : ""));
        }
    }

    /**
     * Follows 301 and 302 answers (at most five) and returns the url they end at; on a failure
     * the url reached so far.
     */
    protected String getFinalRedirectUrl(String httpUrl) {
        String current = httpUrl;
        for (int i = 0; i < MAX_REDIRECTS; i++) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(current).openConnection();
                // Turned off so each 301 or 302 is seen here and its Location read, instead of the
                // connection following it silently.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(connectTimeOut);
                conn.setReadTimeout(readTimeOut);
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                if ((code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP) && location != null) {
                    current = new URL(new URL(current), location).toString();
                } else {
                    break;
                }
            } catch (IOException e) {
                break;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return current;
    }
}
