/*
 * Base WebViewClient that remembers the WebView from the latest page start and offers loadJsMethod
 * to run script there. Subclasses fill the URL lists and the timing fields. Callers read them, and
 * clearResourceList empties both lists.
 */
package com.norlelor.video.webview.event;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Client of a web view's page events. It keeps the resources the page requested that the
 * cache could serve (valid) and those it did serve (hit), and when the html was requested.
 */
public abstract class WebBaseEvent extends WebViewClient {
    /**
     * Uses CopyOnWriteArrayList because shouldInterceptRequest runs on a WebView worker thread
     * while the lists are read on others.
     */
    protected final List<String> cacheHitList = new CopyOnWriteArrayList<>();
    protected final List<String> validResourceList = new CopyOnWriteArrayList<>();
    protected long requestHtmlTimeStamp;
    protected boolean parallelLoadSuccess;
    protected WebView webView;

    public List<String> getCacheHitList() {
        return cacheHitList;
    }

    public List<String> getValidResourceList() {
        return validResourceList;
    }

    public void clearResourceList() {
        cacheHitList.clear();
        validResourceList.clear();
    }

    public long getRequestHtmlTimeStamp() {
        return requestHtmlTimeStamp;
    }

    public boolean isParallelLoadSuccess() {
        return parallelLoadSuccess;
    }

    /**
     * Runs the script in the page this client serves, on the web view's thread.
     */
    public void loadJsMethod(final String js) {
        // Takes a local copy, so the posted task uses the view seen at call time. Before the first
        // page start it is null and the script is dropped.
        final WebView view = webView;
        if (view == null) {
            return;
        }
        // loadUrl must run on the view's thread, so the call is posted there; a "javascript:" URL
        // runs the script in the current page.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.loadUrl("javascript:" + js);
            }
        });
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView = view;
        super.onPageStarted(view, url, favicon);
    }
}
