package com.norlelor.video.player.feature.pingback.longyuan;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.feature.pingback.BasePingback;

import java.util.Map;

/**
 * A Pingback implementation for LongYuan player events,
 * implements the send method defined in the base class to complete the data packaging and sending logic.
 */
public class LongYuanPingback extends BasePingback {

    /**
     * Default keys: ct, ri, st, td, c1, r, s1.
     */
    private static final String[] KEYS = new String[]{"ct", "ri", "st", "td", "c1", "r", "s1"};

    public LongYuanPingback(String[] keys) {
        // KEYS goes to the base as the default list next to the caller's keys.
        super(keys, KEYS);
    }

    @Override
    public void send(Map<String, String> map) {
        if (params == null) {
            params = new PingBackParams();
        }
        // t=11, and the result is posted to LongYuan, not to the mirror endpoint.
        params.add("t", "11");
        Map<String, String> postParams = params.build();
        // Entries in map override the built values, "t" included.
        postParams.putAll(map);
        PingBack.getInstance().postPingBackToLongYuan(postParams);
    }
}
