package com.norlelor.sdk.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {
    private static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    /**
     * A failed load returns null without caching, so the next call retries the asset.
     */
    private synchronized static Typeface loadTypeface(Context context, String path) {
        Typeface typeface = null;
        if (cache.containsKey(path)) {
            typeface = cache.get(path);
        } else {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
            } catch (Exception e) {
                return typeface;
            }
            cache.put(path, typeface);
        }
        return typeface;
    }

    public static Typeface getTypeface(Context context, String path) {
        // The fast path reads without the lock; a miss falls back to the synchronized load, which
        // checks the cache again.
        Typeface typeface = cache.get(path);
        if (typeface == null) {
            typeface = loadTypeface(context, path);
        }
        return typeface;
    }
}
