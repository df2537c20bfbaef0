/*
 * Keeps an application Context and a screen ratio, both set by init, and answers size scaling and
 * resource lookups from them; every lookup checks the Context, so calls before init give 0, "" or
 * null instead of failing.
 */
package com.norlelor.uikit.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Sizes in the uikit's card data are given for a 1920 px wide screen; {@link #getPx(int)} scales
 * them to the real screen. {@link #init(Context)} must run first (UIKitBuilder does it); before
 * that sizes are returned unscaled and the lookups by name return null.
 */
public class ResourceUtil {
    private static final float DESIGN_WIDTH = 1920f;
    private static Context sContext;
    private static float sRatio = 1f;

    private ResourceUtil() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept when there is one, so this static field holds no
        // activity.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
        // The long side is the width on a TV, whatever the current orientation.
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        // For example, a 1280x720 screen gives 1280 / 1920 ≈ 0.667, so getPx(400) returns 267; a
        // zero long side leaves the ratio at 1.
        sRatio = longSide > 0 ? longSide / DESIGN_WIDTH : 1f;
    }

    public static Context getContext() {
        return sContext;
    }

    /** Scales a 1920-based size to this screen, rounding to the nearest pixel; 0 stays 0. */
    public static int getPx(int px) {
        if (px == 0) {
            return 0;
        }
        int r = Math.round(px * sRatio);
        // a non-zero size never disappears completely
        if (r == 0) {
            // With a ratio of 0.3, getPx(1) rounds 0.3 to 0 and returns 1, and getPx(-1) rounds to
            // 0 and returns -1.
            r = px > 0 ? 1 : -1;
        }
        return r;
    }

    public static float getRatio() {
        return sRatio;
    }

    /**
     * Returns 0 when there is no Context, no name or no such resource, and the callers treat 0 as
     * not found.
     */
    private static int getIdentifier(String name, String type) {
        if (sContext == null || name == null || name.isEmpty()) {
            return 0;
        }
        Resources res = sContext.getResources();
        return res.getIdentifier(name, type, sContext.getPackageName());
    }

    /** The colour state list named {@code name} in the app's resources, or null. */
    public static ColorStateList getColorStateListFromResidStr(String name) {
        int id = getIdentifier(name, "color");
        if (id == 0) {
            return null;
        }
        try {
            return sContext.getResources().getColorStateList(id, null);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The drawable named {@code name} in the app's resources, or null. */
    public static Drawable getDrawableFromResidStr(String name) {
        int id = getIdentifier(name, "drawable");
        if (id == 0) {
            return null;
        }
        try {
            return sContext.getResources().getDrawable(id, null);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static int getColor(int resId) {
        return sContext == null ? 0 : sContext.getResources().getColor(resId, null);
    }

    public static int getDimen(int resId) {
        return sContext == null ? 0 : sContext.getResources().getDimensionPixelSize(resId);
    }

    public static String getStr(int resId) {
        return sContext == null ? "" : sContext.getString(resId);
    }
}
