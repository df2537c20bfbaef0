package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

import java.util.Map;

/**
 * Only t is fixed here, so ct must come in through params along with ldt.
 */
public class LoadDurationPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"ct", "ldt"};
    
    public LoadDurationPingBack() {
        super(keys);
    }

    @Override
    public void send(Map<String, String> params) {
        PingBackParams param = new PingBackParams();
        // Added before putAll, so a t supplied in params takes precedence.
        param.add("t", "11");
        Map<String, String> pingbackParams =  param.build();
        pingbackParams.putAll(params);
        PingBack.getInstance().postPingBackToLongYuan(pingbackParams);
    }

}
