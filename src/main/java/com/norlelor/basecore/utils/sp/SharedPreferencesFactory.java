/*
 * Reads and writes single typed values (String, boolean, int, long) of a SharedPreferences file
 * through static overloads. Every call goes through sp(), which picks the file, so the short
 * overloads only fill in the default file name. A null context or null key makes a read return the
 * caller's default and a write do nothing. A value stored under another type also reads back as
 * the default instead of throwing. Writes end in finish(), which either commits or applies the
 * edit.
 */
package com.norlelor.basecore.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values of a SharedPreferences file (the default file is
 * {@link #DEFAULT_SP_NAME}). Writes are applied asynchronously unless commit is asked for. A
 * null context reads the default value and writes nothing.
 */
public final class SharedPreferencesFactory {
    /**
     * The file used whenever the given file name is null or empty.
     */
    public static final String DEFAULT_SP_NAME = "basecore_default_sp";

    private SharedPreferencesFactory() {
    }

    /**
     * Opens a private preferences file; for example, a spName of "" or null opens
     * "basecore_default_sp". Callers must already have checked that context is non-null.
     */
    private static SharedPreferences sp(Context context, String spName) {
        String name = spName == null || spName.isEmpty() ? DEFAULT_SP_NAME : spName;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // ---- get ----

    public static String get(Context context, String key, String defaultValue) {
        return get(context, key, defaultValue, null);
    }

    /**
     * The ClassCastException is thrown when the key holds another type, for example an int read
     * with getString. The default is returned instead.
     */
    public static String get(Context context, String key, String defaultValue, String spName) {
        if (context == null || key == null) {
            return defaultValue;
        }
        try {
            return sp(context, spName).getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static boolean get(Context context, String key, boolean defaultValue, String spName) {
        if (context == null || key == null) {
            return defaultValue;
        }
        try {
            return sp(context, spName).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static int get(Context context, String key, int defaultValue) {
        return get(context, key, defaultValue, null);
    }

    /**
     * Overloads are chosen by the type of the default: get(ctx, "k", 5) reads an int. A key stored
     * as a long needs 5L, or the read throws ClassCastException and returns 5.
     */
    public static int get(Context context, String key, int defaultValue, String spName) {
        if (context == null || key == null) {
            return defaultValue;
        }
        try {
            return sp(context, spName).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static long get(Context context, String key, long defaultValue) {
        return get(context, key, defaultValue, null);
    }

    public static long get(Context context, String key, long defaultValue, String spName) {
        if (context == null || key == null) {
            return defaultValue;
        }
        try {
            return sp(context, spName).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    // ---- set ----

    public static void set(Context context, String key, String value) {
        set(context, key, value, null, false);
    }

    public static void set(Context context, String key, String value, String spName) {
        set(context, key, value, spName, false);
    }

    /**
     * The five-argument overloads do the work for their type; the shorter ones pass a null spName
     * (the default file) and commit false (apply).
     */
    public static void set(Context context, String key, String value, String spName, boolean commit) {
        if (context != null && key != null) {
            finish(sp(context, spName).edit().putString(key, value), commit);
        }
    }

    public static void set(Context context, String key, boolean value) {
        set(context, key, value, null, false);
    }

    public static void set(Context context, String key, boolean value, String spName) {
        set(context, key, value, spName, false);
    }

    public static void set(Context context, String key, boolean value, String spName, boolean commit) {
        if (context != null && key != null) {
            finish(sp(context, spName).edit().putBoolean(key, value), commit);
        }
    }

    public static void set(Context context, String key, int value) {
        set(context, key, value, null, false);
    }

    public static void set(Context context, String key, int value, String spName) {
        set(context, key, value, spName, false);
    }

    public static void set(Context context, String key, int value, String spName, boolean commit) {
        if (context != null && key != null) {
            finish(sp(context, spName).edit().putInt(key, value), commit);
        }
    }

    public static void set(Context context, String key, long value) {
        set(context, key, value, null, false);
    }

    public static void set(Context context, String key, long value, String spName) {
        set(context, key, value, spName, false);
    }

    public static void set(Context context, String key, long value, String spName, boolean commit) {
        if (context != null && key != null) {
            finish(sp(context, spName).edit().putLong(key, value), commit);
        }
    }

    /** Removes key from the file. */
    public static void remove(Context context, String key, String spName) {
        // Always applies asynchronously; it has no commit option like the set overloads.
        if (context != null && key != null) {
            sp(context, spName).edit().remove(key).apply();
        }
    }

    /**
     * commit writes synchronously on the calling thread and its result is ignored here; apply
     * queues the write and returns at once.
     */
    private static void finish(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
