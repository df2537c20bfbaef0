package com.norlelor.video.app.epg.home.widget.tablayout;

import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

class TabPingback {

    /**
     * r, rpage and rseat all carry "tab_" plus the current tab title. count and tabresource come
     * from HomePingbackSender.
     */
    static void sendTabShowPingback() {
        final String rSeat = "tab_" + HomePingbackSender.getInstance().getTabTitle();
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("r", rSeat)
                .add("rpage", rSeat)
                .add("block", "tab")
                .add("rt", "i")
                .add("rseat", rSeat)
                .add("count", HomePingbackSender.getInstance().getTabPosition())
                .add("tabresource", HomePingbackSender.getInstance().getTabIdString())
                .add("t", "20")
                .build()
        );
    }

    /**
     * Fixed-title variant with an empty count and no tabresource field.
     */
    static void sendLookTabPingback() {
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("r", "tab_桌面管理")
                .add("rpage", "tab_桌面管理")
                .add("block", "tab")
                .add("rt", "i")
                .add("count", "")
                .add("rseat", "tab_桌面管理")
                .add("t", "20")
                .build()
        );
    }
}
