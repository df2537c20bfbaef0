package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Like RpageRseatPingBack, with an extra rt key.
 */
public class RtRseatPagePingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"r", "block", "rt", "rseat", "rpage", "c1"};

    public RtRseatPagePingBack() {
        super(keys);
    }
}
