package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Same three keys as RpageBlockRseatPingBack, kept as a separate event class.
 */
public class RpageRseatBlockPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"rpage", "block", "rseat"};

    public RpageRseatBlockPingBack() {
        super(keys);
    }

}
