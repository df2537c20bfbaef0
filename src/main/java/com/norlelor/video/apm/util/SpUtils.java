/*
 * Lazily creates one process-wide wrapper over a private SharedPreferences file named by SP_NAME,
 * and exposes long and int reads and writes on it.
 */
package com.norlelor.video.apm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The apm module's own preferences.
 */
public class SpUtils {
    private static final String SP_NAME = "apm_sp";
    private static volatile SpUtils sInstance;
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        // The application context is kept rather than the one passed in, so the singleton never
        // holds a reference to an activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking: sInstance is volatile, so a thread that sees it non-null also sees a
     * fully built object. Only the first caller's context is used; later contexts are ignored.
     */
    public static SpUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SpUtils.class) {
                if (sInstance == null) {
                    sInstance = new SpUtils(context);
                }
            }
        }
        return sInstance;
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value, but a failed disk write is not reported.
        sp.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
