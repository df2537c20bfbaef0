package com.norlelor.video.lib.framework.core.cache;

import java.util.HashMap;
import java.util.Map;

public class SharedDataStore {
    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * once.
     */
    private static class SingletonHolder {
        private static SharedDataStore INSTANCE = new SharedDataStore();
    }

    public static SharedDataStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SharedDataStore() {
    }

    public Map<String, Object> getData() {
        return data;
    }

    private Map<String, Object> data = new HashMap<>();

    public void put(String key, String value) {
        synchronized (SharedDataStore.this) {
            data.put(key, value);
        }
    }

    public String get(String key, String defaultValue) {
        synchronized (SharedDataStore.this) {
            String target = null;
            target = (String) data.get(key);
            // A missing key and a stored null both give defaultValue.
            return target != null ? target : defaultValue;
        }
    }
}
