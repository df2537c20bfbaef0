/*
 * Thin wrapper over android.util.Log with four levels; it turns a null message into the text null
 * and can join several values into one message.
 */
package com.norlelor.sdk.player.utils;

import android.util.Log;

/**
 * Log of the player SDK, to logcat. It also notes once the native libraries are loaded, from when
 * on native code logs beside it.
 */
public class LogUtils {
    /**
     * Volatile, so a value written by one thread is seen by any thread that reads it later.
     */
    private static volatile boolean sLoadSoSuccess;

    public static void setLoadSoSuccess(boolean success) {
        sLoadSoSuccess = success;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Varargs form: d(tag, "pos=", 5) logs "pos=5". A call with a single String argument resolves
     * to the other overload instead.
     */
    public static void d(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Appends with no separator; a null array gives an empty string, and a null element gives the
     * text null.
     */
    private static String join(Object... msgs) {
        StringBuilder builder = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                builder.append(msg);
            }
        }
        return builder.toString();
    }
}
