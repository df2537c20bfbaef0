/*
 * Singleton over a private preferences file that holds server settings as text. Values go in
 * through putAll and come back as strings or as parsed booleans.
 */
package com.norlelor.video.lib.framework.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.util.Map;

/**
 * The dynamic settings the server last sent, kept across starts.
 */
public class DynamicCache {

    private static final DynamicCache sInstance = new DynamicCache();
    private SharedPreferences mPreferences;

    public static DynamicCache get() {
        return sInstance;
    }

    /**
     * Opened on first use and then kept. AppRuntimeEnv.init must have run first, or the null
     * context throws here.
     */
    private synchronized SharedPreferences prefs() {
        if (mPreferences == null) {
            mPreferences = AppRuntimeEnv.get().getApplicationContext()
                    .getSharedPreferences("dynamic_cache", Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    /** Stores every value as its text. */
    public void putAll(Map<String, Object> data) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // A null value makes putString remove the key, and apply writes in the background.
            editor.putString(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = prefs().getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        // "TRUE" and "1" read as true, any other stored text such as "yes" reads as false, and a
        // missing key gives the default.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
