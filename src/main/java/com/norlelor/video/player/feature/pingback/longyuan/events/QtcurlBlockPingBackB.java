package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Same two keys as QtcurlBlockPingBack, kept as a separate event class.
 */
public class QtcurlBlockPingBackB extends LongYuanPingback {
    private static final String[] keys = new String[]{"qtcurl", "block"};
    
    public QtcurlBlockPingBackB() {
        super(keys);
    }
}
