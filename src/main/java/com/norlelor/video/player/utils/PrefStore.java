package com.norlelor.video.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file, read by key; a key never written reads as "".
 */
public class PrefStore {
    private final SharedPreferences prefs;

    public PrefStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
