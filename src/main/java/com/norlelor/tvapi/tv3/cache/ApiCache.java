/*
 * Static typed reads and writes against a single private SharedPreferences file named "tvapi",
 * using the Context from TVApiConfig. Subclasses build their caches on these helpers.
 */
package com.norlelor.tvapi.tv3.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.tvapi.tv3.TVApiConfig;

public abstract class ApiCache {
    private String cacheName;

    protected static void putString(String key, String value) {
        Context context = TVApiConfig.get().getContext();
        // Without a Context the write is silently dropped.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("tvapi", Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // apply() commits in memory at once and writes to disk in the background, so no
            // failure reaches the caller.
            editor.apply();
        }
    }

    protected static void putLong(String key, long value) {
        Context context = TVApiConfig.get().getContext();
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("tvapi", Context.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    protected static void putInt(String key, int value) {
        Context context = TVApiConfig.get().getContext();
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("tvapi", Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * Returns null both when the key is absent and when there is no Context, so callers cannot
     * tell the two apart.
     */
    protected static String getString2(String key) {
        Context context = TVApiConfig.get().getContext();
        if (context != null) {
            return context.getSharedPreferences("tvapi", Context.MODE_PRIVATE).getString(key, null);
        }
        return null;
    }

    protected static long getLong2(String key) {
        Context context = TVApiConfig.get().getContext();
        if (context != null) {
            // A key must be read with the type it was written with; SharedPreferences throws
            // ClassCastException on a type mismatch.
            return context.getSharedPreferences("tvapi", Context.MODE_PRIVATE).getLong(key, 0L);
        }
        // 0 stands for missing, for no Context and for a stored zero alike.
        return 0L;
    }

    protected static int getInt2(String key) {
        Context context = TVApiConfig.get().getContext();
        if (context != null) {
            return context.getSharedPreferences("tvapi", Context.MODE_PRIVATE).getInt(key, 0);
        }
        return 0;
    }
}
