/*
 * Wraps one SharedPreferences file, opened once in the constructor, with typed getters and
 * setters, each write committed at once through its own editor.
 */
package com.norlelor.sdk.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of the app, read and written by key.
 */
public class SharedPrefsStore {
    private final SharedPreferences preferences;

    public SharedPrefsStore(Context context, String name) {
        // MODE_PRIVATE keeps the file to this app; stores made with the same name work on the same
        // file.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply changes memory at once and writes to disk in the background, so a following get
        // sees the value, but a failed disk write is not reported.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Android's getLong throws ClassCastException when the key holds a value of another type; the
     * other getters behave the same.
     */
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
