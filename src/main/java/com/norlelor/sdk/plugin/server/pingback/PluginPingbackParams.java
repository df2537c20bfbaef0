/*
 * Ordered, chainable string map; null keys are dropped while null values are kept.
 */
package com.norlelor.sdk.plugin.server.pingback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of a plugin download pingback ("pluginid", "version", "url", ...).
 */
public class PluginPingbackParams {
    /**
     * Keeps insertion order; putting a key again changes its value but not its place.
     */
    private final Map<String, String> mValues = new LinkedHashMap<>();

    public PluginPingbackParams put(String key, String value) {
        if (key != null) {
            mValues.put(key, value);
        }
        return this;
    }

    public String get(String key) {
        return mValues.get(key);
    }

    /**
     * Returns a copy, so changing it leaves these params as they are.
     */
    public Map<String, String> toMap() {
        return new LinkedHashMap<>(mValues);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
