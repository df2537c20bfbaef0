package com.norlelor.video.app.epg.web.bridge;

import android.content.Context;

import com.norlelor.video.app.epg.web.playcallback.BaseListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;

/**
 * State shared by the web bridge handlers, exposed to subclasses through protected fields. There
 * is no setter for context, so a subclass must assign it.
 */
public class FunctionContext {
    protected BaseListener callback;
    protected Context context;
    protected WebViewDataImpl webViewData;

    public void setCallback(BaseListener baseListener) {
        this.callback = baseListener;
    }

    public void setWebViewData(WebViewDataImpl webViewDataImpl) {
        this.webViewData = webViewDataImpl;
    }

    /**
     * Drops only the callback; context and webViewData stay referenced.
     */
    public void clearCallback() {
        this.callback = null;
    }
}
