package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Seat event that also lists recommended items (recom_list) and a td value.
 */
public class RecomListTdPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"rpage", "block", "rseat", "count", "recom_list", "td", "c1", "now_c1", "now_qpid", "r"};

    public RecomListTdPingBack() {
        super(keys);
    }

}
