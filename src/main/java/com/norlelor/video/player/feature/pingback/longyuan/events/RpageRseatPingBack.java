package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Basic seat event: page, block and seat, plus c1 and r.
 */
public class RpageRseatPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"rpage", "block", "rseat", "c1", "r"};

    public RpageRseatPingBack() {
        super(keys);
    }

}
