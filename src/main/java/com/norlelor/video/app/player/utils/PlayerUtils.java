/*
 * Puts the device model, the Android release and the screen metrics of the given context's
 * resources into one log line.
 */
package com.norlelor.video.app.player.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Player helpers.
 */
public class PlayerUtils {
    /**
     * A line for the log about the device the player runs on: model, Android version and screen.
     */
    public static String getInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For a 1920 by 1080 screen at 320 dpi, the screen part reads 1920x1080@320.
        return "device=" + Build.MODEL + ", android=" + Build.VERSION.RELEASE + ", screen=" + metrics.widthPixels + "x"
                + metrics.heightPixels + "@" + metrics.densityDpi;
    }
}
