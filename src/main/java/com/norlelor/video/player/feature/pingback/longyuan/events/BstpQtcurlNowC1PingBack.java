package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Like QtcurlBlockPingBack, plus bstp, c1 and now_c1 for the current item.
 */
public class BstpQtcurlNowC1PingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"bstp", "c1", "qtcurl", "block", "now_c1"};
    
    public BstpQtcurlNowC1PingBack() {
        super(keys);
    }
}
