/*
 * Adapts WebSDKFunContract.IFunLoad callbacks to the IWebViewLoad given at construction,
 * forwarding each call directly and holding no state of its own.
 */
package com.norlelor.video.player.ui.ad;

import com.norlelor.video.webview.core.WebSDKFunContract;
import com.norlelor.video.webview.widget.AbsWebView;

/**
 * Passes the page's load result, which its script reports, on to the web view.
 */
public class JsStatusCallback implements WebSDKFunContract.IFunLoad {
    /**
     * Must not be null, since both callbacks call it without a check.
     */
    private final AbsWebView.IWebViewLoad webViewLoad;

    public JsStatusCallback(AbsWebView.IWebViewLoad webViewLoad) {
        this.webViewLoad = webViewLoad;
    }

    @Override
    public void onLoadCompleted() {
        webViewLoad.onWebViewLoadCompleted();
    }

    @Override
    public void onLoadFailed(String type) {
        webViewLoad.onWebViewLoadFailed(type);
    }
}
