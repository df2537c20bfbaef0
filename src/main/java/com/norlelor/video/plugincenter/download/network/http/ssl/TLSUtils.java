/*
 * Installs a process-wide default SSL socket factory at most once; every HttpsURLConnection
 * created afterwards uses it, not only the one for the url passed.
 */
package com.norlelor.video.plugincenter.download.network.http.ssl;

import android.os.Build;

import com.norlelor.basecore.utils.PluginDebugLog;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Below Android 5.0 TLS 1.2 is supported but not enabled by default; https connections are given a
 * socket factory of a TLS 1.2 context there.
 */
public class TLSUtils {
    private static final String TAG = "TLSUtils";
    /**
     * Set only after a successful install, so a failed attempt is retried by the next https call.
     */
    private static boolean sEnabled = false;

    public static synchronized void setSupportTLS(String url) {
        if (sEnabled || url == null || !url.startsWith("https") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            // Nulls take the default key managers, trust managers and random source.
            context.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            sEnabled = true;
        } catch (Exception e) {
            PluginDebugLog.error(TAG, "setSupportTLS " + e);
        }
    }
}
