/*
 * Stores the value as given under "tm"; nothing here reads the clock, so callers format the time
 * themselves.
 */
package com.norlelor.video.player.feature.pingback.items;

import com.norlelor.video.player.feature.pingback.PingbackItem;

/**
 * Makes the time, in milliseconds, (tm) of a pingback.
 */
public class TmItem {
    public static PingbackItem create(String value) {
        return new PingbackItem("tm", value);
    }
}
