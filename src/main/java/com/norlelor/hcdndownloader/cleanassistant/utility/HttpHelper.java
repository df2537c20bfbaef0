/*
 * Minimal blocking HTTP GET for small text bodies such as the clean policy. Every failure becomes
 * null, and the connection is always disconnected.
 */
package com.norlelor.hcdndownloader.cleanassistant.utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches small texts (the clean policy) over HTTP.
 */
public class HttpHelper {
    private static final int TIMEOUT_MS = 15000;
    private static final int MAX_BYTES = 1024 * 1024;

    /** The body of a 2xx answer as UTF-8 text, or null on any failure. */
    public String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            // Redirect codes (3xx) and errors alike give null.
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    // Bodies over 1 MiB are abandoned; the finally blocks still close the stream
                    // and disconnect.
                    if (out.size() > MAX_BYTES) {
                        return null;
                    }
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Bad urls, timeouts and I/O errors are all reported as null, so callers can't tell
            // them apart.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
