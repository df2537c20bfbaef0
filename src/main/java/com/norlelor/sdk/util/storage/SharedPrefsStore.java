package com.norlelor.sdk.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file of the app holding strings: get answers null for a key never
 * saved.
 */
public class SharedPrefsStore {
    private final SharedPreferences preferences;

    public SharedPrefsStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
