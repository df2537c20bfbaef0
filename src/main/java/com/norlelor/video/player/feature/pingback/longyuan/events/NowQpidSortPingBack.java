package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Sort event keyed on the current item (now_c1, now_qpid) instead of r.
 */
public class NowQpidSortPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"now_c1", "now_qpid", "block", "c1", "rseat", "rpage", "sort_type", "event_id", "bucket", "count"};

    public NowQpidSortPingBack() {
        super(keys);
    }

}
