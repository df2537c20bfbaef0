package com.norlelor.video.lib.framework.core.cache;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LruMemoryCache<T> implements Cache<T> {

    private final int maxSize;

    private final HashMap<String, T> map;

    public LruMemoryCache(int maxSize) {
        this.maxSize = maxSize;
        // Access order true makes get move an entry to the end, so the eldest entry is the least
        // recently used.
        this.map = new LinkedHashMap<String, T>(16, 0.75f, true) {

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, T> eldest) {
                // Checked after each put; with maxSize 2, putting a third key evicts the one used
                // longest ago.
                return size() > LruMemoryCache.this.maxSize;
            }
        };
    }

    @Override
    public synchronized void put(String key, T value) {
        map.put(key, value);
    }

    @Override
    public synchronized T get(String key) {
        return map.get(key);
    }

    public synchronized void remove(String key) {
        map.remove(key);
    }

    /**
     * Returns values from least to most recently used.
     */
    public synchronized List<T> values() {
        List<T> list = new ArrayList<T>();

        // Avoid concurrent problem
        LinkedHashMap<String, T> otherMuseum = new LinkedHashMap<String, T>(map);
        // The copy is insertion-ordered, so get on it does not reorder entries mid-loop as the
        // access-ordered map would.
        Set<String> keys = otherMuseum.keySet();

        for (String key : keys) {
            list.add(otherMuseum.get(key));
        }

        return list;
    }

    /**
     * Removes every entry and logs only in debug builds.
     */
    public synchronized void clear5() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("MemoryCache", "clear()");
        }

        map.clear();
    }
}
