package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Same keys as C1QpidQtcurlPingBack, listed in a different order.
 */
public class QpidQtcurlPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"c1", "block", "qpid", "qtcurl"};

    public QpidQtcurlPingBack() {
        super(keys);
    }

}
