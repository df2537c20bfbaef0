/*
 * Adds only a type over PingbackEntry; key and value are stored there unchanged.
 */
package com.norlelor.video.player.feature.pingback;

/**
 * A pingback field, under the name some senders use.
 */
public class PingbackItem extends PingbackEntry {
    public PingbackItem(String key, String value) {
        super(key, value);
    }
}
