package com.norlelor.tileui.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Static helpers that turn names into colours, drawables and pixel sizes. All lookups go through
 * ContextHolder, so ContextHolder.init must run first.
 */
public class ResUtils {
    private static final ConcurrentHashMap<String, Integer> colorCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, ColorDrawable> colorDrawableCache = new ConcurrentHashMap<>();
    /**
     * The LRU budget is measured in the units that sizeOf returns. Here that is an estimate in
     * bytes at 4 bytes per pixel, so a 100x50 drawable counts as 20000 toward the 2 MiB limit.
     */
    private static final LruCache<String, Drawable> drawableCache = new LruCache<String, Drawable>(2 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Drawable value) {
            return drawableSize(key, value);
        }

        protected int drawableSize(String key, Drawable value) {
            return value.getIntrinsicHeight() * value.getIntrinsicWidth() * 4;
        }
    };

    public static Resources getResources() {
        return ContextHolder.getResources();
    }

    /**
     * Density is screen width / 1920, not display density. On a 1280px wide screen, dpToPx(10) is
     * 6.67, which rounds to 7. Math.rint rounds exact halves to the even value.
     */
    public static int dpToPx(int dpi) {
        if (dpi == 0) {
            return 0;
        }
        return (int) Math.rint(dpi * ContextHolder.getDensity());
    }

    public enum RoundType {
        FLOOR, ROUND, CEIL
    }

    /**
     * With 10 dp on a 1280px wide screen (6.67 px), FLOOR gives 6, and ROUND and CEIL give 7. A
     * null type throws when the switch runs, unless dpi is 0.
     */
    public static int dpToPxRounded(int dpi, RoundType type) {
        if (dpi == 0) {
            return 0;
        }
        double v = dpi * ContextHolder.getDensity();
        int px = (int) v;
        switch (type) {
            case FLOOR:
                px = (int) Math.floor(v);
                break;
            case ROUND:
                px = (int) Math.rint(v);
                break;
            case CEIL:
                px = (int) Math.ceil(v);
                break;
        }
        return px;
    }

    /**
     * Names starting with "#" become colour drawables. Names starting with "http" return null
     * here. Anything else is loaded as a drawable resource by name.
     */
    public static Drawable getDrawable(String resName) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(resName)) {
            if (resName.startsWith("#")) {
                drawable = getColorDrawable(resName);
            } else if (!resName.startsWith("http")) {
                drawable = getResDrawable(resName);
            }
        }

        return drawable;
    }

    /** Same as {@link #getDrawable(String)}. */
    public static Drawable getDrawable2(String resName) {
        return getDrawable(resName);
    }

    public static boolean isUrl(String str) {
        return !TextUtils.isEmpty(str) && str.startsWith("http");
    }

    /**
     * Returns -1 for empty or unresolved names. -1 is also the int value of opaque white, so the
     * two cases look the same. Hex strings are parsed on every call and never cached.
     */
    public static int getColor(String color) {
        int result = -1;
        if (TextUtils.isEmpty(color)) {
            return result;
        }

        if (color.startsWith("#")) {
            return parseColor(color);
        }

        Integer cc = colorCache.get(color);
        if (cc != null) {
            result = cc;
        } else {
            // getIdentifier returns 0 for an unknown name. Loading id 0 then fails inside
            // getColorByResId.
            int colorId = getResources().getIdentifier(color, "color", ContextHolder.getPackageName());
            result = getColorByResId(colorId);
            // A resource whose colour equals -1 (opaque white) is never cached and is looked up
            // again on every call.
            if (result != -1) {
                colorCache.put(color, result);
            }
        }

        return result;
    }

    /**
     * Every caller asking for the same string gets the same ColorDrawable instance. A string that
     * fails to parse is not cached, so it is parsed again next time.
     */
    public static Drawable getColorDrawable(String color) {
        Drawable drawable = null;
        if (TextUtils.isEmpty(color)) {
            return drawable;
        }

        drawable = colorDrawableCache.get(color);
        if (drawable == null) {
            try {
                drawable = new ColorDrawable(Color.parseColor(color));
                colorDrawableCache.put(color, (ColorDrawable) drawable);
            } catch (Exception e) {
                DebugUtils.handleExceptionWithMessage(e, "getColorDrawable: colorName=" + color);
            }
        }

        return drawable;
    }

    /**
     * Cached drawables are shared between callers. Failed lookups are not cached. With debug
     * enabled, the runtime exception is rethrown instead of returning null.
     */
    public static Drawable getResDrawable(String drawableName) {
        Drawable drawable = null;
        if (TextUtils.isEmpty(drawableName)) {
            return drawable;
        }

        drawable = drawableCache.get(drawableName);
        if (drawable == null) {
            Resources res = getResources();
            try {
                int resId = res.getIdentifier(drawableName, "drawable", ContextHolder.getPackageName());
                drawable = res.getDrawable(resId);
                drawableCache.put(drawableName, drawable);
            } catch (Exception ex) {
                DebugUtils.handleExceptionWithMessage(ex, "getResDrawable error ,jsonStr=" + drawableName);
            }
        }

        return drawable;
    }

    /**
     * Builds a new drawable on every call and never touches drawableCache.
     */
    public static Drawable getResDrawableUncached(String drawableName) {
        Drawable drawable = null;
        if (TextUtils.isEmpty(drawableName)) {
            return drawable;
        }

        Resources res = getResources();
        try {
            int resId = res.getIdentifier(drawableName, "drawable", ContextHolder.getPackageName());
            drawable = res.getDrawable(resId);
        } catch (Exception ex) {
            DebugUtils.handleExceptionWithMessage(ex, "getResDrawable error ,jsonStr=" + drawableName);
        }

        return drawable;
    }

    /**
     * Returns -1 when the id cannot be resolved, unless debug mode rethrows.
     */
    public static int getColorByResId(int resId) {
        int result = -1;
        try {
            result = getResources().getColor(resId);
        } catch (Exception ex) {
            DebugUtils.handleExceptionWithMessage(ex, "getColorByResId: resId=" + resId);
        }

        return result;
    }

    public static int parseColor(String color) {
        int result = -1;
        try {
            result = Color.parseColor(color);
        } catch (Exception ex) {
            DebugUtils.handleExceptionWithMessage(ex, "getColorByResId: color=" + color);
        }

        return result;
    }

    /**
     * Returns null when the id cannot be resolved, unless debug mode rethrows.
     */
    public static Drawable getDrawableByResId(int resId) {
        Drawable result = null;
        try {
            result = getResources().getDrawable(resId);
        } catch (Exception ex) {
            DebugUtils.handleExceptionWithMessage(ex, "getDrawable: resId=" + resId);
        }

        return result;
    }
}
