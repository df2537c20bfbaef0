/*
 * Holds a key/value pair fixed at construction; toString gives key=value, and a null part prints
 * as the text null.
 */
package com.norlelor.video.player.feature.pingback;

/**
 * One field of a pingback: its key and value.
 */
public class PingbackEntry {
    private final String key;
    private final String value;

    public PingbackEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
