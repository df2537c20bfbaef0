/*
 * Fetches remote data over plain GET connections with a 5 second connect timeout. getJsonFromUrl
 * returns a response body as a string, or an empty string on any non-200 status or exception.
 * downloadFile streams a body into a ".temp" sibling of the target and compares the temp file's
 * MD5 with the expected code. Only on a match does it rename the temp file into place, so the
 * target path never holds an unverified file.
 */
package com.norlelor.video.webview.cache;

import android.text.TextUtils;

import com.norlelor.video.webview.utils.FileUtils;
import com.norlelor.video.webview.utils.WebLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadHelper {

    private static final String TAG = "DownloadHelper";
    public static final String TEMP_FILE_SUFFIX = ".temp";

    /**
     * Opening the connection does not send the request; the callers' getResponseCode call does.
     * The caller owns the returned connection and disconnects it.
     */
    public static HttpURLConnection getHttpURLConnection(String url) throws IOException {
        URL httpUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(5000);
        return connection;
    }

    /**
     * Callers cannot tell a failed request from an empty body, since both yield an empty string.
     */
    public static String getJsonFromUrl(String url) {
        String json = "";
        HttpURLConnection connection;
        InputStream is =null;
        int responseCode = -1;
        try {
            connection = getHttpURLConnection(url);
            responseCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                is = connection.getInputStream();
                json = FileUtils.readStreamString(is);
            }else{
                WebLog.e(TAG, "getJsonFromUrl, ResponseCode is :", responseCode);
                json = "";
            }
            connection.disconnect();
        } catch (Exception e) {
            WebLog.e(TAG, "getJsonFromUrl failed, ", e);
            e.printStackTrace();
        }
        return json;
    }

    /**
     * download file from the url.
     *
     * @param url where the file come from.
     * @param verificationCode expected md5 of the downloaded file.
     * @param filePath file which saved at.
     * @return return true when download success and return false when download failed.
     */
    public static boolean downloadFile(String url, String verificationCode, String filePath) {
        WebLog.i(TAG, "download-url-", url);
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        // For filePath "/data/c/abc.zip" the download goes first to "/data/c/abc.zip.temp".
        String tempFilePath = new StringBuffer().append(filePath).append(TEMP_FILE_SUFFIX)
            .toString();
        boolean requestSuccess = false;
        File tempFile = new File(tempFilePath);
        File file = new File(filePath);

        // remove existing temp and target files
        if(tempFile.exists()){
            tempFile.delete();
        }
        if(file.exists()){
            file.delete();
        }

        // File.delete cannot remove a non-empty directory, so if a directory is still at filePath
        // the download is abandoned.
        if (file.isDirectory()) {
            WebLog.e(TAG, "invalid url: ", url);
            return false;
        }
        // create temp file.
        try {
            if (!tempFile.exists()) {
                // Parent directories are created so createNewFile does not fail for a fresh cache
                // folder; an IOException here returns false before any network request.
                tempFile.getParentFile().mkdirs();
                tempFile.createNewFile();
            }
        } catch (IOException e) {
            WebLog.e(TAG, "prepare temp file failed, break download.");
            e.printStackTrace();
            return requestSuccess;
        }
        // Request network data.
        HttpURLConnection conn;
        InputStream inputStream;
        try {
            conn = getHttpURLConnection(url);

            int responseCode = conn.getResponseCode();

            // A non-200 response writes nothing and leaves the temp file empty, and control still
            // reaches the MD5 check below.
            if (responseCode == 200) {
                inputStream = conn.getInputStream();
                FileUtils.writeFile(inputStream, tempFile);
            } else {
                WebLog.e(TAG, "http connect error", responseCode);
            }
            conn.disconnect();
        } catch (Exception e) {
            WebLog.e(TAG, "download exception");
            e.printStackTrace();
            return requestSuccess;
        }

        // check downloaded file.
        boolean md5CheckSuccess = false;
        // The checksum must be non-empty and equal verificationCode exactly, so a null or
        // differently cased expected code never matches.
        String checksum = FileUtils.fileToMD5(tempFilePath);
        if (!TextUtils.isEmpty(checksum) && checksum.equals(verificationCode)) {
            md5CheckSuccess = true;
        }
       boolean renameSuccess = false;
        // The rename happens only after verification; if renameTo fails, the verified temp file is
        // left on disk and false is returned.
        if (md5CheckSuccess) {
            //modify file name after downloaded is completed.
            // rename file.
                renameSuccess = tempFile.renameTo(file);
                if (renameSuccess) {
                    WebLog.i(TAG, "download success, filePath - > ", file.getAbsolutePath());
                    requestSuccess = true;
                } else {
                    WebLog.e(TAG, "download failed, md5 check success but rename failed ",
                        "or listener is null, renameSuccess is ", renameSuccess);
                }

        } else {
            WebLog.w(TAG, "download failed, md5 check failed, url -> ", url);
            // A file that fails the check is removed so the next call starts from scratch.
            tempFile.delete();
        }
        return requestSuccess;
    }

}
