package com.norlelor.video.app.epg.home.widget.vipFloatingLayer;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

public class VipFloatingLayerPingback {

    /**
     * Click pingback. rseat and source are passed through. The block is the three parts joined by
     * "_". A null part is written as "null" by string concatenation.
     */
    public static void sendClickPingBack(String rseat, String source) {
        VipFloatingLayerData data = VipFloatingLayerData.getInstance();
        String block = null;
        if (data != null) {
            block = data.blockPart1 + "_" + data.blockPart2 + "_" + data.blockPart3 + "_" + "block";
        }
        PingBackParams pingBackParams = new PingBackParams();
        pingBackParams
                .add("t", "20")
                .add("rpage", "tab_VIP")
                .add("block", block)
                .add("rseat", rseat)
                .add("c1", "")
                .add("r", source)
                .add("bstp", "56")
                .add("mcnt", "qiyue_interact");

        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
    }

    /**
     * Show pingback, sent 500 ms after the layer appears. It uses the same block format as click
     * events.
     */
    public static void sendShowPingBack() {
        VipFloatingLayerData data = VipFloatingLayerData.getInstance();
        String block = null;
        if (data != null) {
            block = data.blockPart1 + "_" + data.blockPart2 + "_" + data.blockPart3 + "_" + "block";
        }
        PingBackParams pingBackParams = new PingBackParams();
        pingBackParams
                .add("t", "21")
                .add("qtcurl", "tab_VIP")
                .add("block", block)
                .add("c1", "")
                .add("qpid", "")
                .add("bstp", "56")
                .add("mcnt", "qiyue_interact");

        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
    }
}
