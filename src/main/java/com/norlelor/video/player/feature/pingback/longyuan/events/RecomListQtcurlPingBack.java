package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Qtcurl-style event that also carries a recommendation list and its count.
 */
public class RecomListQtcurlPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"qtcurl", "block", "count", "recom_list", "c1", "now_c1", "qpid"};

    public RecomListQtcurlPingBack() {
        super(keys);
    }

}
