package com.norlelor.video.player.feature.pingback.longyuan.events;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * Smallest key set in this group; QtcurlBlockPingBackB declares the same two keys.
 */
public class QtcurlBlockPingBack extends LongYuanPingback {
    private static final String[] keys = new String[]{"qtcurl", "block"};
    
    public QtcurlBlockPingBack() {
        super(keys);
    }

}
