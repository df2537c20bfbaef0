/*
 * Wraps one private SharedPreferences file, opened by name, behind the AppPreferenceProvider
 * methods; reads pass their defaults through, and each write opens its own editor. The save and
 * clear methods apply, which changes memory at once, writes to disk in the background and reports
 * nothing. clearSync and saveSync commit on the calling thread and return whether the disk write
 * succeeded.
 */
package com.norlelor.video.lib.share.system.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preference file of the app.
 */
public class AppPreference extends AppPreferenceProvider {

    private final SharedPreferences mPreferences;

    public AppPreference(Context context, String prefName) {
        // MODE_PRIVATE limits the file to this app; the platform returns the same instance for a
        // name within a process, so several wrappers share one set of values.
        mPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static AppPreference get(Context context, String prefName) {
        // A new wrapper on every call; it keeps no state beyond the preferences object.
        return new AppPreference(context, prefName);
    }

    @Override
    public void clear() {
        mPreferences.edit().clear().apply();
    }

    @Override
    public boolean clearSync() {
        return mPreferences.edit().clear().commit();
    }

    @Override
    public String get(String key) {
        // Null when the key is absent.
        return mPreferences.getString(key, null);
    }

    @Override
    public String get(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    @Override
    public void save(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public void save(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public void save(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    @Override
    public void save(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /** Writes at once and tells whether the write succeeded. */
    public boolean saveSync(String key, int value) {
        return mPreferences.edit().putInt(key, value).commit();
    }
}
