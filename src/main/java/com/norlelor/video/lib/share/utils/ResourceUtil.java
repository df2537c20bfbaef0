/*
 * Reads strings, colours, drawables, bitmaps and dimensions through the application context that
 * AppRuntimeEnv supplies. It also converts sizes laid out on a 1920 pixel wide design to the real
 * screen width. Lookups by name go through Resources.getIdentifier, which gives 0 when nothing of
 * that name and type exists. The by-name getters turn that 0 into null.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * Reads the app's resources. Sizes given in design pixels (a 1920 pixel wide screen) are scaled
 * to the real screen by getPx.
 */
public class ResourceUtil {

    /**
     * Width of the design grid that getPx scales from.
     */
    private static final float DESIGN_WIDTH = 1920f;

    public static Context getContext() {
        // Every lookup uses the application context, so no page context is needed, but resources
        // follow the application's configuration.
        return AppRuntimeEnv.get().getApplicationContext();
    }

    public static Resources getResource() {
        return getContext().getResources();
    }

    public static String getStr(int id) {
        return getResource().getString(id);
    }

    public static String getStr(int id, Object... formatArgs) {
        return getResource().getString(id, formatArgs);
    }

    public static int getColor(int id) {
        return getResource().getColor(id);
    }

    public static ColorStateList getColorStateList(int id) {
        return getResource().getColorStateList(id);
    }

    /** The drawable of that resource id, or null for 0 (no resource), as the theme lookups expect. */
    public static Drawable getDrawable(int id) {
        // 0 is never a valid resource id, so it gives null rather than a lookup failure.
        return id == 0 ? null : getResource().getDrawable(id);
    }

    /** The drawable of that resource name, or null when there is none. */
    public static Drawable getDrawable(String name) {
        int id = getDrawableId(name);
        // getIdentifier gives 0 for an unknown name, which becomes null here instead of an
        // exception.
        return id == 0 ? null : getDrawable(id);
    }

    public static Drawable getDrawableFromResidStr(String name) {
        return getDrawable(name);
    }

    public static int getDrawableId(String name) {
        // Searches the drawable type in this app's own package only.
        return getResource().getIdentifier(name, "drawable", getContext().getPackageName());
    }

    /** The colour state list of that resource name, or null when there is none. */
    public static ColorStateList getColorStateListFromResidStr(String name) {
        // Same 0-means-missing rule as the drawable lookup, for the color type.
        int id = getResource().getIdentifier(name, "color", getContext().getPackageName());
        return id == 0 ? null : getColorStateList(id);
    }

    public static Bitmap getBitmap(int id) {
        // A new bitmap is decoded on every call; nothing is cached.
        return BitmapFactory.decodeResource(getResource(), id);
    }

    public static int getDimen(int id) {
        // getDimensionPixelSize rounds the dimension to whole pixels.
        return getResource().getDimensionPixelSize(id);
    }

    public static int getDimensionPixelSize(int id) {
        // Same value as getDimen.
        return getResource().getDimensionPixelSize(id);
    }

    public static int getScreenWidth() {
        return getResource().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResource().getDisplayMetrics().heightPixels;
    }

    public static int getPx(int designPx) {
        // Example: 100 design pixels on a 1280 pixel wide screen give 100 × 1280 / 1920 = 66.67,
        // rounded to 67. On a 1920 wide screen they stay 100.
        return Math.round(designPx * getScreenWidth() / DESIGN_WIDTH);
    }

    public static short getPxShort(int designPx) {
        // The cast keeps the low 16 bits of the scaled value.
        return (short) getPx(designPx);
    }
}
