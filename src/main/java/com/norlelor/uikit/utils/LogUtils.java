/*
 * Thin wrapper over android.util.Log. For debug and info it joins the message parts only when the
 * line is written, so disabled calls build no string.
 */
package com.norlelor.uikit.utils;

import android.util.Log;

/**
 * The uikit's own log: the message parts are joined without separators, so
 * {@code d(TAG, "type=", 3)} writes "type=3". Debug and info lines are written only when
 * {@link #setDebug(boolean)} turned them on; warnings and errors always.
 */
public class LogUtils {
    private static volatile boolean sDebug = false;

    private LogUtils() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void d(String tag, Object... msg) {
        if (sDebug) {
            Log.d(tag, join(msg));
        }
    }

    public static void i(String tag, Object... msg) {
        if (sDebug) {
            Log.i(tag, join(msg));
        }
    }

    public static void w(String tag, Object... msg) {
        Log.w(tag, join(msg));
    }

    public static void e(String tag, Object... msg) {
        Log.e(tag, join(msg));
    }

    /**
     * Each part goes through StringBuilder.append(Object): a null part writes "null", and an
     * exception writes its toString, not its stack trace. A null array gives "null".
     */
    static String join(Object... msg) {
        if (msg == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(o);
        }
        return sb.toString();
    }
}
