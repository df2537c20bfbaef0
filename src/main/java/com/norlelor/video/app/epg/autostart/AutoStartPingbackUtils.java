package com.norlelor.video.app.epg.autostart;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;

/**
 * Both events carry AutoStartManager.promotionId, which is set before the dialog can appear.
 */
public class AutoStartPingbackUtils {
    public static void sendShowPingback() {
        LogUtils.d("AutoStartPingbackUtils","sendHomeAutoStartShowPingback");
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("t", "21")
                .add("qtcurl", "activity_sytc")
                .add("block", "activity_sytc")
                .add("rseat", AutoStartManager.promotionId)
                .add("c1", "")
                .add("qpid","")
                .build());
    }

    public static void sendClickPingback() {
        LogUtils.d("AutoStartPingbackUtils","sendHomeAutoStartClickPingback");
        // The click event puts the promotion id in both block and rseat. The show event uses the
        // fixed "activity_sytc" for block instead.
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("t", "20")
                .add("rpage", "activity_sytc")
                .add("block", AutoStartManager.promotionId)
                .add("rseat", AutoStartManager.promotionId)
                .add("c1", "")
                .add("r","")
                .build());
    }
}
