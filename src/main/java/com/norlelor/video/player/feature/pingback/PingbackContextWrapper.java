/*
 * Wraps an Android context and keeps pingback records in a map guarded by this object's lock.
 * register copies a config into the map through put, and getRecord reads it back by key. Records
 * live as long as this wrapper.
 */
package com.norlelor.video.player.feature.pingback;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * A context that also keeps the page's pingback records (rfr, e, block, ...), so views created
 * with it can read what the page registered. getBaseContext() gives the wrapped context.
 */
public class PingbackContextWrapper extends ContextWrapper implements PingbackRegistry {

    /**
     * A plain HashMap, so every access goes through the synchronized put and getRecord.
     */
    private final Map<String, PingbackEntry> records = new HashMap<>();

    public PingbackContextWrapper(Context base) {
        super(base);
    }

    @Override
    public synchronized void put(String key, PingbackEntry entry) {
        // A null entry is stored as it is, and getRecord then returns null just as it does for a
        // missing key.
        records.put(key, entry);
    }

    /** Null when nothing was stored under the key. */
    @Override
    public synchronized PingbackEntry getRecord(String key) {
        return records.get(key);
    }

    @Override
    public void register(PingbackConfig config) {
        if (config != null) {
            // applyTo calls put once per entry, so each put takes the lock on its own and other
            // threads may see a config that is only partly applied.
            config.applyTo(this);
        }
    }
}
