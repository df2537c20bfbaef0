/*
 * Answers every slot with a new LongYuanPingback built from an empty String array, so position
 * never changes the result and no two calls share a spec.
 */
package com.norlelor.video.player.feature.pingback;

import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

/**
 * The provider behind PingbackManagerImpl. Every event slot is a LongYuan pingback (t=11) that
 * carries exactly the entries its sender adds (plus LongYuan's common keys); the slot number
 * itself is not sent.
 */
public class PingbackFactoryImpl implements PingbackProvider {

    @Override
    public PingbackSpec getPingback(int position) {
        return new LongYuanPingback(new String[0]);
    }
}
