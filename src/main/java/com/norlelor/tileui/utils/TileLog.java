package com.norlelor.tileui.utils;

import android.util.Log;

public class TileLog {
    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Error logs are always written. Only logDebug depends on setDebugEnabled, which is separate
     * from DebugUtils.enable.
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.d("tileui", msg);
        }
    }
}
