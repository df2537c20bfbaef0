/*
 * Keeps pingback records in a map keyed by name. put and getRecord are synchronized on the
 * instance, so records can be stored and read from different threads. register hands this registry
 * to a config so the config can add its records.
 */
package com.norlelor.video.lib.share.pingback;

import com.norlelor.video.player.feature.pingback.PingbackConfig;
import com.norlelor.video.player.feature.pingback.PingbackEntry;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * The plain pingback registry a page keeps when it is not itself a PingbackContextWrapper: the
 * records (rfr, e, block, ...) that the page registered, by key.
 */
public class SharePingbackImpl implements PingbackRegistry {

    private final Map<String, PingbackEntry> records = new HashMap<>();

    @Override
    public synchronized void put(String key, PingbackEntry entry) {
        // A second put under the same key replaces the earlier entry.
        records.put(key, entry);
    }

    /** Null when nothing was stored under the key. */
    @Override
    public synchronized PingbackEntry getRecord(String key) {
        return records.get(key);
    }

    @Override
    public void register(PingbackConfig config) {
        // A null config is ignored and registers nothing.
        if (config != null) {
            config.applyTo(this);
        }
    }
}
