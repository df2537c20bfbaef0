/*
 * Pairs the given value, null included, with the fixed key "ce" in a new PingbackItem on each
 * call.
 */
package com.norlelor.video.player.feature.pingback.items;

import com.norlelor.video.player.feature.pingback.PingbackItem;

/**
 * Makes the channel id (ce) of a pingback.
 */
public class CeItem {
    public static PingbackItem create(String value) {
        return new PingbackItem("ce", value);
    }
}
