/*
 * PingbackFactoryImpl implements this by returning a new LongYuanPingback for any position it
 * receives.
 */
package com.norlelor.video.player.feature.pingback;

/**
 * Hands out the pingback of a numbered event slot (the numbers the player's senders use, 1 to
 * about 150). Each call gives a fresh spec to fill.
 */
public interface PingbackProvider {

    PingbackSpec getPingback(int position);
}
