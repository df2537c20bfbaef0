/*
 * Preloads one ParallelSession's source URL over HttpURLConnection. Expected order: connect, then
 * the response code, headers and body stream are read, and disconnect ends it. disconnect always
 * calls the session's onServerClosed. The other methods synchronize on the instance, so disconnect
 * waits for a connect or read in progress before clearing the connection.
 */
package com.norlelor.video.webview.parallel;

import android.content.Intent;
import android.text.TextUtils;

import com.norlelor.video.webview.utils.WebLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Requests a session's page (with the session's cookie and user agent) while the web view starts.
 */
class SessionServer {
    private static final String TAG = "SessionServer";

    private final ParallelSession mSession;
    private final Intent mIntent;
    private HttpURLConnection mConnection;
    private boolean mStreamHandedOut;

    SessionServer(ParallelSession session, Intent intent) {
        mSession = session;
        mIntent = intent;
    }

    /**
     * @return 0 when connected, else -1
     */
    synchronized int connect() {
        try {
            // A malformed srcUrl throws MalformedURLException, an IOException, so it also yields
            // -1.
            mConnection = (HttpURLConnection) new URL(mSession.srcUrl).openConnection();
            // Allows 5 s to connect and 15 s between reads; a slower server raises an IOException
            // instead of blocking the session thread indefinitely.
            mConnection.setConnectTimeout(5000);
            mConnection.setReadTimeout(15000);
            // The intent extras named exactly "Cookie" and "User-Agent" become request headers,
            // but only when non-empty.
            for (String header : new String[]{"Cookie", "User-Agent"}) {
                String value = mIntent.getStringExtra(header);
                if (!TextUtils.isEmpty(value)) {
                    mConnection.setRequestProperty(header, value);
                }
            }
            mConnection.connect();
            return 0;
        } catch (IOException e) {
            WebLog.e(TAG, "connect failed, ", e);
            return -1;
        }
    }

    synchronized int getResponseCode() {
        try {
            // Returns -1 both before connect and when the request fails, so callers cannot tell
            // these apart from the value.
            return mConnection == null ? -1 : mConnection.getResponseCode();
        } catch (IOException e) {
            WebLog.e(TAG, "getResponseCode failed, ", e);
            return -1;
        }
    }

    /**
     * The response's headers, with lower-case names.
     */
    synchronized Map<String, List<String>> getResponseHeaderFields() {
        Map<String, List<String>> result = new HashMap<>();
        if (mConnection != null) {
            for (Map.Entry<String, List<String>> entry : mConnection.getHeaderFields().entrySet()) {
                // HttpURLConnection keys the status line under null, which is skipped. Lowercasing
                // lets lookups such as "content-type" match any server casing.
                if (entry.getKey() != null) {
                    result.put(entry.getKey().toLowerCase(), entry.getValue());
                }
            }
        }
        return result;
    }

    /**
     * The page's body; null once the web view has asked for the page already (so it loads it
     * itself).
     */
    synchronized InputStream getResponseStream(AtomicBoolean wasInterceptInvoked) {
        if (mConnection == null || wasInterceptInvoked.get()) {
            return null;
        }
        try {
            InputStream stream = new BufferedInputStream(mConnection.getInputStream());
            // From here the caller owns the stream; the flag keeps disconnect from closing the
            // connection under that reader.
            mStreamHandedOut = true;
            return stream;
        } catch (IOException e) {
            WebLog.e(TAG, "getResponseStream failed, ", e);
            return null;
        }
    }

    /**
     * Closes the connection, unless its body was handed out: that stream is closed by its reader.
     */
    void disconnect() {
        HttpURLConnection connection;
        boolean handedOut;
        synchronized (this) {
            // Takes and clears the connection under the lock, then tears it down outside, so slow
            // network shutdown does not block other synchronized calls. Later calls see null.
            connection = mConnection;
            handedOut = mStreamHandedOut;
            mConnection = null;
        }
        if (connection != null && !handedOut) {
            connection.disconnect();
        }
        // Runs even when there was never a connection, so the session learns in every case that
        // the server is done.
        mSession.onServerClosed();
    }
}
