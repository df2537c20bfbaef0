package com.norlelor.video.app.epg.web;

import com.norlelor.video.app.epg.web.bridge.WebInfoManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.WebBridgeApi;
import com.norlelor.video.webview.data.BridgeParams;

/**
 * Every call goes to static WebInfoManager methods, so all instances share the same data.
 */
public class WebBridgeProvider extends WebBridgeApi.Stub implements WebBridgeApi {

    @Override
    public String onBridgeExecute(int actionType, BridgeParams params) {
        return WebInfoManager.onBridgeExecute(actionType, params);
    }

    public String getNativeData(String key, String defValue) {
        return WebInfoManager.getNativeData(key, defValue);
    }

    public void putNativeData(String key, String value) {
        WebInfoManager.putNativeData(key, value);
    }
}
