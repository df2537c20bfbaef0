package com.norlelor.video.lib.share.privacy;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;

public class PrivacyPolicyPingback {
    private static final String TAG = "PrivacyPolicyPingback";
    /**
     * Show events use t=21 with qtcurl. The click events below use t=20 with rpage.
     */
    public static void sendShowPingback() {
        LogUtils.d(TAG, "send policy show pingback.");
        PingBackParams params = new PingBackParams();
        params.add("t", "21")
                .add("qtcurl", "privacy")
                .add("block", "privacy")
                .add("bstp", "1");

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void sendAgreePingback() {
        LogUtils.d(TAG, "sent policy agree click pingback.");
        PingBackParams params = new PingBackParams();
        // "t" is added twice with the same value. add puts into a map, so one entry remains.
        params.add("t", "20")
                .add("rpage", "privacy")
                .add("block", "privacy")
                .add("rseat", "agree")
                .add("t", "20")
                .add("rt", "i");

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void sendDisagreePingback() {
        LogUtils.d(TAG, "sent policy disagree click pingback.");
        PingBackParams params = new PingBackParams();
        params.add("t", "20")
                .add("rpage", "privacy")
                .add("block", "privacy")
                .add("rseat", "disagree")
                .add("t", "20")
                .add("rt", "i");

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
