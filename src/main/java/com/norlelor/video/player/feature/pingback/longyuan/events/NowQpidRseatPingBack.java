package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Seat event that also identifies the current item through now_c1 and now_qpid.
 */
public class NowQpidRseatPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"rpage", "block", "rseat", "c1", "now_c1", "r", "now_qpid"};

    public NowQpidRseatPingBack() {
        super(keys);
    }
}
