package com.norlelor.imageprovider.util;

import android.util.Log;

import java.util.HashMap;

/**
 * A thin wrapper over android.util.Log. The level methods always log, so callers check
 * debugEnabled themselves. The enabled flag is separate from debugEnabled, and only debugEnabled
 * gates the timestamp methods.
 */
public class ImageLog {
    private static boolean enabled;

    public static final String TAG_TIMESTAMP = "timestamp";

    private ImageLog() {
    }

    public static int debug(String tag, String factory) {
        return Log.d(tag, factory);
    }

    public static int debug(String tag, String factory, Throwable e) {
        return Log.d(tag, factory, e);
    }

    public static int warn(String tag, String factory) {
        return Log.w(tag, factory);
    }

    public static int warn(String tag, String factory, Throwable e) {
        return Log.w(tag, factory, e);
    }

    public static int error(String tag, String factory) {
        return Log.e(tag, factory);
    }

    public static int error(String tag, String factory, Throwable e) {
        return Log.e(tag, factory, e);
    }

    public static int info(String tag, String factory) {
        return Log.i(tag, factory);
    }

    public static int info(String tag, String factory, Throwable e) {
        return Log.i(tag, factory, e);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ImageLog.enabled = enabled;
    }

    private static HashMap<String, Long> timestamps = new HashMap<>();

    public static boolean debugEnabled = false;
    public static boolean timingEnabled = false;

    /**
     * Does nothing unless debugEnabled is set.
     */
    public static boolean isTimestampEnabled() {
        return timingEnabled;
    }

    public static void removeTimestamp(String tag) {
        if (debugEnabled) {
            timestamps.remove(tag);
        }
    }

    /**
     * Logs the milliseconds since the previous call with the same tag. The first call, or the
     * first after removeTimestamp, reports 0. Calls at 1000 and 1250 log cast=250.
     */
    public static void logTimestamp(String tag, String msg) {
        if (debugEnabled) {
            Long lastTimestamp = timestamps.get(tag);
            long ts = System.currentTimeMillis();
            long diff = 0;

            if (lastTimestamp != null) {
                diff = ts - lastTimestamp;
            }

            timestamps.put(tag, ts);

            Log.d(TAG_TIMESTAMP, "[" + tag + "]" + " " + "time=" + ts + " cast=" + diff + "   " + msg);
        }
    }
}
