package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Sort event that carries both r and the current item keys (now_qpid, now_c1).
 */
public class NowQpidNowC1SortPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"rpage", "block", "rseat", "c1", "r", "now_qpid", "now_c1", "sort_type", "event_id", "bucket", "count"};

    public NowQpidNowC1SortPingBack() {
        super(keys);
    }
}
