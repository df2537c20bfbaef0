package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Same three keys as RpageRseatBlockPingBack, kept as a separate event class.
 */
public class RpageBlockRseatPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"rpage", "block", "rseat"};
    
    public RpageBlockRseatPingBack() {
        super(keys);
    }

}
