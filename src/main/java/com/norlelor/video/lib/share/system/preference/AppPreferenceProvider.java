package com.norlelor.video.lib.share.system.preference;

import android.content.Context;

public abstract class AppPreferenceProvider {
    public abstract void clear();

    public abstract boolean clearSync();

    public abstract String get(String key);

    public abstract String get(String key, String defaultValue);

    public abstract boolean getBoolean(String key, boolean defaultValue);

    public abstract int getInt(String key, int defaultValue);

    public abstract long getLong(String key, long defaultValue);

    /**
     * The value's static type picks the overload: save(k, 5) stores an int, so use 5L to store a
     * long.
     */
    public abstract void save(String key, int value);

    public abstract void save(String key, long value);

    public abstract void save(String key, String value);

    public abstract void save(String key, boolean value);

    /**
     * Builds a new AppPreference on every call; nothing is cached here.
     */
    public static AppPreferenceProvider get(Context context, String prefName) {
        return new AppPreference(context, prefName);
    }

    // No-op stub
    public static void save(Context context, String key, String storedValue, String defaultValue) {
    }

    // Stub: returns its second argument unchanged
    public static String get(Context context, String key, String defaultValue) {
        return key;
    }

    // Stub: returns its second argument unchanged
    public static String get(Context context, String key, String defaultValue, String notStoredValue) {
        return key;
    }
}
