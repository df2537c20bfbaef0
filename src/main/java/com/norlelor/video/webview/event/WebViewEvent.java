/*
 * Adds cache serving to WebBaseEvent. Each intercepted URL of a cacheable type is recorded as
 * valid and looked up in WebCache. On a hit it is recorded and the cached response is returned, so
 * the WebView skips the network. The first page start stamps the HTML request time.
 */
package com.norlelor.video.webview.event;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.norlelor.video.webview.cache.WebCache;
import com.norlelor.video.webview.cache.WebCacheHelper;
import com.norlelor.video.webview.utils.WebLog;

/**
 * Page client that answers the page's resource requests from the web cache, unless the page is
 * excluded from acceleration.
 */
public class WebViewEvent extends WebBaseEvent {
    private static final String TAG = "WebViewEvent";
    private final boolean isAccelerateExclude;

    public WebViewEvent() {
        this(false);
    }

    public WebViewEvent(boolean isAccelerateExclude) {
        this.isAccelerateExclude = isAccelerateExclude;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only the first page start sets the time; later navigations keep it, since nothing here
        // resets it.
        if (requestHtmlTimeStamp == 0) {
            requestHtmlTimeStamp = System.currentTimeMillis();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Refreshes the view here too, since requests can arrive before onPageStarted.
        webView = view;
        if (!isAccelerateExclude && WebCacheHelper.isValidResourceType(url)) {
            validResourceList.add(url);
            WebResourceResponse response = WebCache.getsInstance().getResponse(url);
            if (response != null) {
                WebLog.d(TAG, "cache hit, url: ", url);
                cacheHitList.add(url);
                return response;
            }
        }
        // The default returns null, so the WebView loads the URL itself.
        return super.shouldInterceptRequest(view, url);
    }
}
