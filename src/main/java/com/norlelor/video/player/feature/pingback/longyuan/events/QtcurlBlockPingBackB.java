package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanBasePingback;

/**
 * Same two keys as QtcurlBlockPingBack, kept as a separate event class.
 */
public class QtcurlBlockPingBackB extends LongYuanBasePingback {
    private static final String[] keys = new String[]{"qtcurl", "block"};
    
    public QtcurlBlockPingBackB() {
        super(keys);
    }
}
