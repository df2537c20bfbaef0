package com.norlelor.video.lib.share.helper;

import com.norlelor.video.lib.framework.core.secret.SecretManager;

public class ServerUrls {


    public static String getDataServerUrl() {
        String IS_TEST = SecretManager.getInstance().getStringValue("FETCH_DATA_SERVER");

        // "staging" and "test" each pick their own host. Any other value, including null, gives
        // the default host.
        String url = "staging".equals(IS_TEST) ? "http://203.0.113.1/" : "http://itv.tvportal.example/";

        if ("test".equals(IS_TEST)) {
            url = "http://203.0.113.2/";
        }
        return url;
    }


    public static String getLiveServerUrl() {
        String IS_TEST = SecretManager.getInstance().getStringValue("FETCH_DATA_SERVER");

        // Here "test" has no separate host and falls back to the default.
        return "staging".equals(IS_TEST) ? "http://203.0.113.3/" : "https://live.tvportal.example/";
    }
}
