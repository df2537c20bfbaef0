/*
 * Collects key and value entries under a lock and sends them in batches. The constructor fixes the
 * set of known keys. addItem and addItems store values, and post merges them with the known keys,
 * clears them and calls send. Values are shared between threads, so every access goes through
 * synchronized on this object.
 */
package com.norlelor.video.player.feature.pingback;

import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base of the player's pingbacks. A pingback knows the keys it carries (its own keys and the
 * defaults of its family); post() sends every added entry, and each known key that was not added
 * goes out as an empty string, so the receiving side always sees the same columns. Subclasses
 * decide the header ("t" and friends) and the endpoint in send(Map).
 */
public abstract class BasePingback implements PingbackSpec {

    /** Header parameters a subclass may fill once and reuse on later sends. */
    protected PingBackParams params;

    /**
     * Defaults are added first, then the pingback's own keys; a duplicate key keeps its first
     * position, because the set ignores it the second time.
     */
    private final Set<String> keys = new LinkedHashSet<>();
    /**
     * Holds only the values added since the last post; post empties it.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    /**
     * Either array may be null, and a null array simply adds no keys.
     */
    protected BasePingback(String[] keys, String[] defaultKeys) {
        if (defaultKeys != null) {
            Collections.addAll(this.keys, defaultKeys);
        }
        if (keys != null) {
            Collections.addAll(this.keys, keys);
        }
    }

    /** The keys this pingback always carries (defaults first). */
    public Set<String> getKeys() {
        return Collections.unmodifiableSet(keys);
    }

    /** A null entry is ignored; a null value is kept as "". */
    @Override
    public synchronized BasePingback addItem(PingbackEntry entry) {
        if (entry != null && entry.getKey() != null) {
            // An entry with a null key is dropped; an added value replaces any earlier value
            // stored under the same key.
            values.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return this;
    }

    @Override
    public synchronized BasePingback addItems(Map<String, String> entries) {
        if (entries != null) {
            for (Map.Entry<String, String> e : entries.entrySet()) {
                // Each pair goes through addItem, so null keys are dropped here too; the lock is
                // reentrant, so the nested synchronized call does not block.
                addItem(new PingbackEntry(e.getKey(), e.getValue()));
            }
        }
        return this;
    }

    @Override
    public void post() {
        // For example, with keys a and b and values b=1 and c=2, the map sent is a="", b=1, c=2:
        // known keys come first, and keys that were not declared are still sent after them.
        Map<String, String> data = new LinkedHashMap<>();
        synchronized (this) {
            for (String key : keys) {
                data.put(key, "");
            }
            // putAll overwrites the empty defaults with the added values and appends any added key
            // that was not declared.
            data.putAll(values);
            // Clearing inside the lock means a value added during the copy goes into the next
            // post, not this one.
            values.clear();
        }
        // send runs outside the lock, so a slow send does not block threads that are adding items.
        send(data);
    }

    /** Sends one filled pingback; the map already holds every known key. */
    public abstract void send(Map<String, String> data);
}
