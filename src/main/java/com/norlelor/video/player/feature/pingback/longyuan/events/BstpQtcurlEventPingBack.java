package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Carries an e key alongside bstp, qtcurl and block.
 */
public class BstpQtcurlEventPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"bstp", "qtcurl", "e", "block"};

    public BstpQtcurlEventPingBack() {
        super(keys);
    }
}
