/*
 * Same file handling as the prefs store it extends, with shorter string-only names on top.
 */
package com.norlelor.sdk.util.storage;

import android.content.Context;

/**
 * The named preferences store of sdk.util.prefs, with get answering null for a key never saved
 * and save writing a string.
 */
public class SharedPrefsStore extends com.norlelor.sdk.util.prefs.SharedPrefsStore {

    public SharedPrefsStore(Context context, String name) {
        super(context, name);
    }

    public String get(String key) {
        return getString(key, null);
    }

    /**
     * Saving null removes the key, so get answers null again afterwards.
     */
    public void save(String key, String value) {
        putString(key, value);
    }
}
