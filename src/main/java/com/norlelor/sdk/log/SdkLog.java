/*
 * Static wrapper around android.util.Log: info, warn and error always write, while debug writes
 * only while the shared flag is on.
 */
package com.norlelor.sdk.log;

import android.util.Log;

/**
 * The player sdk's log; debug lines are written only while debug is on.
 */
public final class SdkLog {
    /**
     * Marked volatile so setDebug on one thread takes effect for debug calls on other threads; the
     * flag starts off.
     */
    private static volatile boolean sDebug = false;

    private SdkLog() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void debug(String tag, String msg) {
        if (sDebug) {
            // Every method here replaces a null message with the text "null".
            Log.d(tag, msg != null ? msg : "null");
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg != null ? msg : "null");
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg != null ? msg : "null");
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg != null ? msg : "null", t);
    }
}
