package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Same keys as QpidQtcurlPingBack, listed in a different order.
 */
public class C1QpidQtcurlPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"c1", "qpid", "block", "qtcurl"};

    public C1QpidQtcurlPingBack() {
        super(keys);
    }

}
