package com.norlelor.video.lib.share.pingback2.utils;

import android.support.v4.util.ArrayMap;

import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;

/**
 * Process-wide key-to-string store. The static ArrayMap is shared and not synchronized, so callers
 * serialize access themselves.
 */
public class PingBackCache {

    private static ArrayMap<String, String> entries = new ArrayMap<>();


    public static void save(String key, String entry) {
        entries.put(key, entry);
    }

    public static String get(String key) {
        return entries.get(key);
    }

    public static void remove(String key) {
        entries.remove(key);
    }

    public static String generate() {
        return PingBackUtils.createEventId();
    }
}
