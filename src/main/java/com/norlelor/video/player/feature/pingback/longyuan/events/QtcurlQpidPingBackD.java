package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Same four keys as QtcurlQpidPingBackA, B and C, kept as a separate event class.
 */
public class QtcurlQpidPingBackD extends LongYuanPingback {
    private static final String[] keys = new String[]{"qtcurl", "block", "c1", "qpid"};
    
    public QtcurlQpidPingBackD() {
        super(keys);
    }

}
