package com.norlelor.data;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.utils.MacAddressUtils;

/**
 * Singleton JSON of device and SDK fields. It is filled once at construction and serialized on
 * demand.
 */
public class WebViewData {
    private static WebViewData instance;
    private JSONObject jsonObject = null;

    public static synchronized WebViewData getInstance() {
        WebViewData webViewData;
        synchronized (WebViewData.class) {
            if (instance == null) {
                instance = new WebViewData();
            }
            webViewData = instance;
        }
        return webViewData;
    }

    /**
     * Values are captured from SdkConfig on the first getInstance. Later changes to those values
     * are not reflected here.
     */
    private WebViewData() {
        if (this.jsonObject == null) {
            this.jsonObject = new JSONObject();
        }
        this.jsonObject.clear();
        fillDefaults();
    }

    public synchronized String toJsonString() {
        return this.jsonObject.toJSONString();
    }

    private boolean isJsonReady() {
        return this.jsonObject != null;
    }

    /**
     * Logs instead of throwing when there is no JSON object.
     */
    private void putValue(String key, Object value) {
        if (isJsonReady()) {
            this.jsonObject.put(key, value);
        } else {
            LogUtils.e("WebViewData@", " mJSONObject put is null.");
        }
    }

    private void fillDefaults() {
        putValue("apikey", SdkConfig.getInstance().getAgentType());
        putValue("mac", MacAddressUtils.getMacAddress());
        putValue("version", SdkConfig.getInstance().getVersion());
        putValue("uuid", SdkConfig.getInstance().getUuid());
        // Stored as the integer 1, so it serializes as a number, not a string.
        putValue("support_small_window", 1);
    }
}
