package com.norlelor.tvapi.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.tvapi.config.TvApiConfig;

/**
 * API全局缓存基类
 */
public abstract class ApiCache {


    /**
     * Every subclass uses this one private preferences file, so keys must be unique across all
     * caches.
     */
    private final String CACHE_NAME = "tvapi";

    /**
     * 往SharedPreferences写入String
     */
    protected void putString(String key, String value) {
        Context context = TvApiConfig.get().getContext();
        // Until TvApiConfig holds a context, writes are silently dropped.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // apply() persists asynchronously. Reads see the new value immediately.
            editor.apply();
        }
    }

    /**
     * 往SharedPreferences写入long
     */
    protected void putLong(String key, long value) {
        Context context = TvApiConfig.get().getContext();
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    /**
     * 往SharedPreferences写入int
     */
    protected void putInteger(String key, int value) {
        Context context = TvApiConfig.get().getContext();
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * 从SharedPreferences获取String
     */
    protected String getString(String key) {
        Context context = TvApiConfig.get().getContext();
        // Returns null when there is no context or the key is absent.
        return context != null ? context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).getString(key, null) : null;
    }

    /**
     * 从SharedPreferences获取long
     */
    protected long getLong(String key) {
        Context context = TvApiConfig.get().getContext();
        // Returns 0 when there is no context or the key is absent, so a stored 0 cannot be told
        // apart from a missing value.
        return context != null ? context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).getLong(key, 0) : 0;
    }

    /**
     * 从SharedPreferences获取int
     */
    protected int getInteger(String key) {
        Context context = TvApiConfig.get().getContext();
        return context != null ? context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE).getInt(key, 0) : 0;
    }
}
