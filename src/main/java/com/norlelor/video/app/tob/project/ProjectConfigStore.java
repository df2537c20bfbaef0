package com.norlelor.video.app.tob.project;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key/value store. Every read and write locks the instance, so calls from different
 * threads are serialized.
 */
public class ProjectConfigStore {
    private Map<String, Object> configMap = new HashMap<>();

    public static ProjectConfigStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ProjectConfigStore() {

    }

    public void setValue(String key, String value) {
        synchronized (this) {
            configMap.put(key, value);
        }
    }

    public String getValue(String key, String defaultValue) {
        synchronized (this) {
            // Only Strings are ever put, so the cast holds. A missing key returns defaultValue.
            String tmp = (String) configMap.get(key);
            return tmp != null ? tmp : defaultValue;
        }
    }

    private static class SingletonHolder {
        private static ProjectConfigStore INSTANCE = new ProjectConfigStore();
    }
}
