/*
 * Pairs the given value with the fixed key "rpage", the same key as PingbackFields.Click.PAGE.
 */
package com.norlelor.video.player.feature.pingback.items;

import com.norlelor.video.player.feature.pingback.PingbackItem;

/**
 * Makes the page (rpage) of a pingback.
 */
public class RPageItem {
    public static PingbackItem create(String value) {
        return new PingbackItem("rpage", value);
    }
}
