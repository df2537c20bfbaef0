/*
 * Reads the screen size and scaled density from the application context's display metrics, which
 * are fetched again through AppRuntimeEnv on every call.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.util.DisplayMetrics;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

public class DisplayUtils {

    private static DisplayMetrics getMetrics() {
        return AppRuntimeEnv.get().getApplicationContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public static int px2sp(float px) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer, e.g. 31 px
        // at scaledDensity 2.0 is 15.5, then 16.0, which becomes 16.
        return (int) (px / getMetrics().scaledDensity + 0.5f);
    }
}
