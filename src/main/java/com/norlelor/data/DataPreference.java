/*
 * Wraps one private SharedPreferences file, opened by name, for String values only. Writes and
 * removals commit synchronously and return the storage result. Reads fall back to the default when
 * the key holds another type.
 */
package com.norlelor.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values of one SharedPreferences file (the app's own data store).
 */
public class DataPreference {
    private final SharedPreferences mPrefs;

    public DataPreference(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Stores value under key (committed before returning). */
    public boolean save(String key, String value) {
        // commit blocks until written and returns false if the write failed, so avoid calling it
        // on the main thread.
        return mPrefs.edit().putString(key, value).commit();
    }

    public String get(String key, String defaultValue) {
        try {
            return mPrefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public boolean remove(String key) {
        // Also commits synchronously; false means the removal was not written.
        return mPrefs.edit().remove(key).commit();
    }
}
