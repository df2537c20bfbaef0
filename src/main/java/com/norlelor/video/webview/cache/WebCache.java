/*
 * Process-wide entry point that decides whether a WebView request can be answered from the local
 * cache. getsInstance returns the single instance, and init builds a WebCacheManager for a config
 * check URL. setCacheEnabled(true) must also be called; until both have happened, update requests
 * are ignored and getResponse returns null. When enabled, getResponse asks the manager for a
 * stream for allowed css or js URLs and wraps it with a MIME type taken from the URL extension.
 */
package com.norlelor.video.webview.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.norlelor.video.webview.utils.WebLog;

import java.io.InputStream;

public class WebCache {

    /**
     * Config location used by the one-argument init.
     */
    private static final String DEFAULT_CHECK_URL =
        "http://res.vendor.example/tv/nocache/tv-pre-cache-config.json";
    private static final String TAG = "WebCache";

    private String mCheckUrl;
    private Context mContext;

    // Singleton instance.
    private static WebCache sInstance = null;

    private WebCacheManager mWebCacheManager;
    /**
     * Volatile because setCacheEnabled and getResponse run without the instance lock, so a change
     * made on one thread is seen by the others.
     */
    private volatile boolean mCacheEnabled = false;
    // Whether init successful
    private boolean mInitiated = false;

    private WebCache() {

    }

    public static synchronized WebCache getsInstance() {
        if (sInstance == null) {
            sInstance = new WebCache();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        init(context, DEFAULT_CHECK_URL);
    }

    /**
     * init webcache before use
     *
     * @param context
     * @param checkUrl url of the cache config to check
     */
    public synchronized void init(Context context, String checkUrl) {
        // Calling init again keeps the existing manager while its database checks out; otherwise
        // the old one is closed and a new one is built with the new context and URL.
        if (mInitiated) {
            if (mWebCacheManager.checkDatabaseValidation()) {
                return;
            } else {
                mWebCacheManager.closeDB();
                mWebCacheManager = null;
                mInitiated = false;
            }
        }

        // The long-lived singleton keeps the application context rather than the caller's context.
        mContext = context.getApplicationContext();
        mCheckUrl = checkUrl;
        mWebCacheManager = new WebCacheManager(mContext, mCheckUrl);
        mInitiated = true;
    }

    public boolean isInitiated() {
        return mInitiated;
    }

    /**
     * set cache enabled
     *
     * @param enabled
     */
    public void setCacheEnabled(boolean enabled) {
        mCacheEnabled = enabled;
    }


    public void setDebugEnabled(boolean isDebug) {
        WebLog.mIsDebug = isDebug;
    }
    /**
     * start check and update resources immediately
     *
     * @param listener
     */
    public void startCheckAndUpdate(final WebCacheCheckUpdateListener listener) {
        startCheckAndUpdateDelayed(listener, 0);
    }

    /**
     * start check and update resources after delayMillis
     *
     * @param listener
     * @param delayMillis
     */
    public synchronized void startCheckAndUpdateDelayed(final WebCacheCheckUpdateListener listener,
        final long delayMillis) {

        WebLog.i(TAG, "startCheckAndUpdateDelayed, Check url = " + mCheckUrl,
            ", delayMillis = ", delayMillis);

        if (!isCacheManagerAvailable()) {
            return;
        }

        // With an empty check URL there is no config to fetch, so no update is started.
        if (TextUtils.isEmpty(mCheckUrl)) {
            return;
        }
        mWebCacheManager.startCheckAndUpdate(listener, delayMillis);
    }

    /**
     * get cache response
     *
     * @param url
     * @return WebResourceResponse if cached or null
     */
    public WebResourceResponse getResponse(String url) {
        // Each guard falls through to null, which lets the WebView load the URL from the network.
        if (isCacheManagerAvailable() && mWebCacheManager.hasLocalFiles()) {
            if (WebCacheHelper.isValidResourceType(url)) {
                InputStream inputStream = mWebCacheManager.getResource(url);
                if (inputStream != null) {
                    String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
                    String mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(fileExtension);
                    return new WebResourceResponse(mimeType, "UTF-8", inputStream);
                }
            }
        }
        return null;
    }

    /**
     * get cache response
     *
     * @param request
     * @return WebResourceResponse if cached or null
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse getResponse(WebResourceRequest request) {
        // Needs Lollipop because WebResourceRequest exists from that API; it reuses the URL-based
        // lookup.
        return getResponse(request.getUrl().toString());
    }


    private boolean isCacheManagerAvailable() {
        if (!mCacheEnabled) {
            WebLog.d(TAG, "WebCache was disabled...");
            return false;
        }

        if (mWebCacheManager == null || !mInitiated) {
            WebLog.w(TAG, "WebCache need init first...");
            return false;
        }

        return true;
    }
}
