package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.feature.pingback.BasePingback;

import java.util.Map;

/**
 * Debug event with a fixed ct; both key arrays hold the same two keys.
 */
public class DebugBufferingPingBack extends BasePingback {
    private static final String[] extraKeys = new String[]{"st", "cast"};
    private static final String[] baseKeys = new String[]{"st", "cast"};

    public DebugBufferingPingBack() {
        super(baseKeys, extraKeys);
    }

    @Override
    public void send(Map<String, String> params) {
        PingBackParams param = new PingBackParams();
        // Fixed fields go in first so that the putAll below lets a caller's t or ct replace them.
        param.add("t", "11")
                .add("ct", "dbg_buffering_181229");
        Map<String, String> pingbackParams =  param.build();
        pingbackParams.putAll(params);
        PingBack.getInstance().postPingBackToLongYuan(pingbackParams);
    }

}
