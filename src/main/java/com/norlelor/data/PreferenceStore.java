/*
 * Typed get/put access to one private SharedPreferences file, opened by name. Unlike
 * DataPreference, writes use apply, so they return nothing and are written in the background. Each
 * getter returns the default when the key holds a value of another type.
 */
package com.norlelor.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values of one SharedPreferences file. Writes are applied asynchronously.
 */
public class PreferenceStore {
    private final SharedPreferences mPrefs;

    public PreferenceStore(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        try {
            return mPrefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once, so a getString right after already sees the
        // new value.
        mPrefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            // A key stored as another type (for example putInt then getBoolean) yields
            // defaultValue, not an exception.
            return mPrefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        try {
            return mPrefs.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        try {
            return mPrefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public boolean contains(String key) {
        // True even when the stored value is of a type other than the one later asked for.
        return mPrefs.contains(key);
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }

    public void clear() {
        // Removes every key of this file, not just the ones this class wrote.
        mPrefs.edit().clear().apply();
    }
}
