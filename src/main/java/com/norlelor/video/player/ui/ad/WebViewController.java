package com.norlelor.video.player.ui.ad;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.IAdDisplayConfig;

public class WebViewController {
    /**
     * The hash code tells instances apart in the log.
     */
    protected String logTag = "Player/UI/WebViewController@" + this.hashCode();
    protected PlayerWebView webView;
    protected IAdDisplayConfig panel;
    protected String errorMessage;
    protected float ratio;
    protected WebViewParams params;

    public void hide() {
        LogUtils.d(logTag, "hide()");
        if (webView != null) {
            // onHide runs before detaching so the spinner and error state are reset. After that
            // the reference is dropped, and every view call here does nothing until a new view is
            // assigned.
            webView.onHide();
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView = null;

        }
    }

    public boolean isWebViewShown() {
        boolean isShown = false;
        if (webView != null) {
            LogUtils.d(logTag, "isWebViewShow():" + webView.isShown());
            isShown = webView.isShown();
        } else {
            LogUtils.d(logTag, "isWebViewShow(): mPlayerWebView is Null");
        }
        return isShown;
    }

    public JSONObject fillParams(JSONObject bundle) {
        JSONObject data = null;
        if (params != null) {
            // A given bundle is filled in place and returned. Without params the result is null
            // and the bundle is left untouched.
            data = (bundle != null) ? bundle : new JSONObject();
            data.put("from", params.getFrom());
            data.put("enter_type", params.getEnterType());
            data.put("eventid", params.getEventId());
            data.put("state", params.getState());
            data.put("album", params.getAlbumJson());
            data.put("page_type", params.getPageType());
        }

        return data;
    }

    public void setParams(WebViewParams params) {
        this.params = params;
    }

    public void setErrorText(String msg) {
        errorMessage = msg;
        if (webView != null) {
            webView.setErrorTxt(msg);
        }
    }

    public void setPanel(IAdDisplayConfig panel) {
        this.panel = panel;
    }

    public void onErrorText(String msg) {

    }

    public boolean isInsideH5() {
        return (webView != null) ? webView.isInsideH5Type() : false;
    }

    public boolean handleKeyEvent(KeyEvent keyEvent) {
        return (webView != null) ? webView.handleJsKeyEvent(keyEvent) : false;
    }

    public void switchScreen(boolean isFullScreen, float mRatio) {
        // The ratio is stored even when no view exists yet.
        ratio = mRatio;
        if (webView != null) {
            webView.switchScreen(isFullScreen, ratio);
        }
    }
}
