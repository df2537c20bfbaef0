package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Adds now_c1 to the qtcurl/block/c1/qpid key set.
 */
public class QtcurlNowC1QpidPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"qtcurl", "block", "c1", "now_c1", "qpid"};

    public QtcurlNowC1QpidPingBack() {
        super(keys);
    }

}
