package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Event keys handed to the base constructor; sort_type, event_id and bucket are sent with the
 * page, block and seat keys.
 */
public class RecomPageSortPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"rpage", "block", "rseat", "c1", "r", "sort_type", "event_id", "bucket", "count"};
    
    public RecomPageSortPingBack() {
        super(keys);
    }

}
