package com.norlelor.video.player.feature.pingback.longyuan.events.ad;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.feature.pingback.BasePingback;

import java.util.Map;

/**
 * Every base key also appears in allKeys; the extra ones are hwversub, ad_started and ad_use_time.
 */
public class AdPiecePingBack extends BasePingback {
    private static final String[] allKeys = {"hwversub", "ad_engine_type", "ad_st", "ad_ext", "ad_started", "ad_use_time"};
    private static final String[] baseKeys = {"ad_engine_type", "ad_st", "ad_ext"};

    public AdPiecePingBack() {
        super(baseKeys, allKeys);
    }
    

    @Override
    public void send(Map<String, String> params) {
        PingBackParams param = new PingBackParams();
        // Fixed t and ct go in first, so the putAll below lets caller values with the same keys
        // win.
        param.add("t", "11")
                .add("ct", "181017_ad_piece");
        Map<String, String> pingbackParams =  param.build();
        pingbackParams.putAll(params);
        PingBack.getInstance().postPingBackToLongYuan(pingbackParams);
    }
}
