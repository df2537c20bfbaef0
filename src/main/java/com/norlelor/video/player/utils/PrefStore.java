/*
 * A thin wrapper over one private SharedPreferences file, with typed getters and puts. Each put
 * opens its own editor, so several puts mean several separate writes.
 */
package com.norlelor.video.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file, read by key; a key never written reads as "" (or the given
 * default for numbers). Each put is applied at once.
 */
public class PrefStore {
    private final SharedPreferences prefs;

    public PrefStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Reading a key stored as another type throws ClassCastException, as SharedPreferences
        // does.
        return prefs.getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void put(String key, String value) {
        // apply changes memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
