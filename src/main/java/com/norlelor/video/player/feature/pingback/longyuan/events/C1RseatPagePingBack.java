package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Seat-click style event that also carries c1, r and count.
 */
public class C1RseatPagePingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"c1", "r", "block", "rseat", "rpage", "count"};

    public C1RseatPagePingBack() {
        super(keys);
    }

}
