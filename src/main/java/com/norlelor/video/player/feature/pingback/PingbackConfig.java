/*
 * Collects named entries in insertion order and copies them into a registry. The same name used
 * twice keeps a single entry, with the later value in the earlier position. applyTo is what
 * PingbackContextWrapper.register calls.
 */
package com.norlelor.video.player.feature.pingback;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of entries a page registers at once (PingbackRegistry.register): each is stored under
 * its name and later read back with getRecord(name).
 */
public class PingbackConfig {

    private final Map<String, PingbackEntry> entries = new LinkedHashMap<>();

    /**
     * Unlike add, this stores a null entry as it is.
     */
    public PingbackConfig put(String name, PingbackEntry entry) {
        entries.put(name, entry);
        return this;
    }

    /** Stores the entry under its own key. */
    public PingbackConfig add(PingbackEntry entry) {
        if (entry != null) {
            // The name used is the entry's own key, so two entries with the same key leave only
            // the later one.
            entries.put(entry.getKey(), entry);
        }
        return this;
    }

    public Map<String, PingbackEntry> getEntries() {
        // Returns a read-only view of the live map, so entries added later show through it.
        return Collections.unmodifiableMap(entries);
    }

    /** Puts every entry of this config into the registry. */
    public void applyTo(PingbackRegistry registry) {
        for (Map.Entry<String, PingbackEntry> e : entries.entrySet()) {
            // Entries are put one at a time in insertion order, replacing any record the registry
            // already holds under the same name.
            registry.put(e.getKey(), e.getValue());
        }
    }
}
