package com.norlelor.video.app.epg.home.widget.tabtip;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;

/**
 * Static senders of fixed VIP tab-guide pingbacks. Both share qtcurl, t and bstp and differ only
 * in block.
 */
public class  TabTipPingbackUtils {


    /**
     * vip引导小黄泡的展示
     */
    public static void sendVipTipShowPingback() {

        LogUtils.d("TabTipPingbackUtils", "sendVipTipShowPingback");
        PingBack.getInstance().postPingBackToLongYuan(
                new PingBackParams()
                        .add("qtcurl", "tab栏")
                        .add("block", "tabguide_VIP_show")
                        .add("t", "21")
                        .add("bstp", "1").build());

    }

    /**
     * VIP Tab的展示
     */
    public static void sendVipTabShowPingback() {
        LogUtils.d("TabTipPingbackUtils", "sendVipTabShowPingback");
        PingBack.getInstance().postPingBackToLongYuan(
                new PingBackParams()
                        .add("qtcurl", "tab栏")
                        .add("block", "tabguide_VIP_suc")
                        .add("t", "21")
                        .add("bstp", "1").build());

    }

}
