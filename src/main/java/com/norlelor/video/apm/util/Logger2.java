/*
 * Static wrappers over android.util.Log. Debug and info output depends only on the DEBUG flag,
 * while warnings and errors are always written. The log, logDebug and logError aliases forward to
 * info, debug and error, so they follow the same gating.
 */
package com.norlelor.video.apm.util;

import android.util.Log;

/**
 * Log of the apm module. Debug and info lines are written only while debug logging is on
 * (Apm.enableDebugLog); warnings and errors always.
 */
public class Logger2 {
    public static volatile boolean DEBUG = false;
    public static volatile boolean enabled = false;
    public static volatile boolean debugEnabled = false;

    /**
     * Both debug and info read DEBUG on every call, and the field is volatile, so a change made on
     * another thread takes effect with the next line logged.
     */
    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * Goes through info, so it is dropped while DEBUG is false.
     */
    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Goes through error, so it is written whatever DEBUG holds.
     */
    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
