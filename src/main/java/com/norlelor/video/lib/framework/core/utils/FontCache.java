/*
 * Keeps one Typeface per asset path in a static map. get is synchronized on the class, so two
 * threads asking for the same path load it only once.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, each loaded once.
 */
public class FontCache {

    private static final Map<String, Typeface> sCache = new HashMap<String, Typeface>();

    /** The typeface of that asset path, or null when it can't be loaded. */
    public static synchronized Typeface get(Context context, String assetPath) {
        Typeface typeface = sCache.get(assetPath);
        if (typeface == null) {
            try {
                // A failed load is logged and not cached, so a later call with the same path tries
                // again and returns null again if it still fails.
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                sCache.put(assetPath, typeface);
            } catch (Exception e) {
                LogUtils.w("FontCache", "no font ", assetPath);
            }
        }
        return typeface;
    }
}
