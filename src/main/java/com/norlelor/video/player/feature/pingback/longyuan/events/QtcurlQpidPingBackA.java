package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Shares its exact key set with QtcurlQpidPingBackB, C and D, but remains a separate event class.
 */
public class QtcurlQpidPingBackA extends LongYuanPingback {
    private static final String[] keys = new String[]{"qtcurl", "block", "c1", "qpid"};

    public QtcurlQpidPingBackA() {
        super(keys);
    }

}
