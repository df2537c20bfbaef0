/*
 * Keeps the app's first start on this device in private shared preferences named "devices_info".
 * The start time is written on the first call, and the first-start flag stays true until
 * clearStartFlag writes false. A later start then reads false while the stored time stays as it
 * was.
 */
package com.norlelor.video.lib.share.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;

/**
 * The app's first start on this device: whether this run is it (until clearStartFlag at its exit)
 * and when it was (server time, ms).
 */
public class DevicesInfo {
    private static final String PREF = "devices_info";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    /** Whether the app runs for the first time on this device. */
    public static boolean isFirstStart(Context context) {
        // Called first so the start time is stored even when only the flag is asked for.
        getFirstStartTime(context);
        // Defaults to true until clearStartFlag has written false.
        return prefs(context).getBoolean("first_start", true);
    }

    /** When the app first started here (kept at the first ask). */
    public static long getFirstStartTime(Context context) {
        SharedPreferences prefs = prefs(context);
        long time = prefs.getLong("first_start_time", 0L);
        // 0 means nothing is stored yet, so the current server time becomes the first start time.
        if (time == 0L) {
            time = DeviceUtils.getServerTimeMillis();
            // apply writes in the background; later reads in this process already see the new
            // value.
            prefs.edit().putLong("first_start_time", time).apply();
        }
        return time;
    }

    /** The first run is over: later starts are not the first. */
    public static void clearStartFlag() {
        // Takes the application context from AppRuntimeEnv, so callers need no context of their
        // own.
        prefs(AppRuntimeEnv.get().getApplicationContext()).edit().putBoolean("first_start", false).apply();
    }
}
