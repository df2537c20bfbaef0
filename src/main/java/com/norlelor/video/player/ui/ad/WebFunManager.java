package com.norlelor.video.player.ui.ad;

import android.webkit.JavascriptInterface;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.webview.core.WebSDKFunContract.IFunBase;
import com.norlelor.video.webview.core.WebSDKFunContract.IFunLoad;
import com.norlelor.video.webview.core.WebSDKFunContract.IFunNew;
import com.norlelor.video.webview.core.WebSDKFunContract.IFunUser;
import com.norlelor.video.webview.jsbridge.BaseJsBridge;

/**
 * Script bridge in which each method forwards to its callback. With no callback set, void methods
 * do nothing and string methods return "". Android invokes JavascriptInterface methods on a
 * WebView background thread, not the main thread.
 */
public class WebFunManager extends BaseJsBridge implements IFunBase, IFunLoad, IFunNew, IFunUser {
    private IFunBase baseCallback;
    private IFunLoad loadCallback;
    private IFunNew newCallback;
    private IFunUser userCallback;

    public WebFunManager() {
    }

    public IFunBase getBaseCallback() {
        return this.baseCallback;
    }

    /**
     * The base and load setters return this; the user and new setters return nothing.
     */
    public WebFunManager setBaseCallback(IFunBase baseCallback) {
        this.baseCallback = baseCallback;
        return this;
    }

    public IFunLoad getLoadCallback() {
        return this.loadCallback;
    }

    public WebFunManager setLoadCallback(IFunLoad loadCallback) {
        this.loadCallback = loadCallback;
        return this;
    }

    public IFunUser getUserCallback() {
        return this.userCallback;
    }

    public void setUserCallback(IFunUser userCallback) {
        this.userCallback = userCallback;
    }

    public void setNewCallback(IFunNew newCallback) {
        this.newCallback = newCallback;
    }

    public IFunNew getNewCallback() {
        return this.newCallback;
    }

    @Override
    @JavascriptInterface
    public void onLoadCompleted() {
        LogUtils.d("Player/web/WebFunManager", "H5 onLoadCompleted");
        if (this.getLoadCallback() != null) {
            this.getLoadCallback().onLoadCompleted();
        }

    }

    @Override
    @JavascriptInterface
    public void onLoadFailed(String type) {
        LogUtils.d("Player/web/WebFunManager", "H5 onLoadFailed");
        if (this.getLoadCallback() != null) {
            this.getLoadCallback().onLoadFailed(type);
        }

    }

    @Override
    @JavascriptInterface
    public String getParams() {
        // Both parameter getters go to the base callback, not the user callback.
        return this.getBaseCallback() != null ? this.getBaseCallback().getParams() : "";
    }

    @Override
    @JavascriptInterface
    public String getUserInfoParams(String type) {
        return this.getBaseCallback() != null ? this.getBaseCallback().getUserInfoParams(type) : "";
    }

    @Override
    @JavascriptInterface
    public String getSupportMethodList(String paramJson) {
        LogUtils.d("Player/web/WebFunManager", "H5 getSupportMethodList paramJson: " + paramJson);
        // Always returns "" after logging, whatever paramJson holds.
        return "";
    }

    @Override
    @JavascriptInterface
    public void onLoginSuccess(String userInfo) {
        if (this.getUserCallback() != null) {
            this.getUserCallback().onLoginSuccess(userInfo);
        }

    }

    @Override
    @JavascriptInterface
    public void setActivityResult(String result, int resultCode) {
        if (this.getUserCallback() != null) {
            this.getUserCallback().setActivityResult(result, resultCode);
        }

    }

    @Override
    @JavascriptInterface
    public void finish() {
        // Page-initiated finish goes to the base callback, not the load or user callback.
        if (this.getBaseCallback() != null) {
            this.getBaseCallback().finish();
        }

    }

    @Override
    @JavascriptInterface
    public String getNativeData(String key, String extra) {
        LogUtils.d("Player/web/WebFunManager", "H5 getNativeData");
        return this.getNewCallback() != null ? this.getNewCallback().getNativeData(key, extra) : "";
    }

    @Override
    @JavascriptInterface
    public void putNativeData(String key, String value) {
        if (this.getNewCallback() != null) {
            this.getNewCallback().putNativeData(key, value);
        }

    }
}
