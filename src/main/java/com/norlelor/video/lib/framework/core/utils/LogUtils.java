/*
 * Sends log lines to android.util.Log. Each level method first joins its varargs into one message
 * through join.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.util.Log;

/**
 * Log utils. Debug messages are written only after setDebug(true); info, warnings and errors
 * always. The messages are joined in order; a Throwable among them adds its stack trace.
 */
public class LogUtils {

    /**
     * Public and static, so any code can flip it directly as well as through setDebug; only d
     * consults it.
     */
    public static boolean mIsDebug = false;

    public static void setDebug(boolean debug) {
        mIsDebug = debug;
    }

    public static void d(String tag, Object... messages) {
        if (mIsDebug) {
            Log.d(tag, join(messages));
        }
    }

    public static void i(String tag, Object... messages) {
        Log.i(tag, join(messages));
    }

    public static void w(String tag, Object... messages) {
        Log.w(tag, join(messages));
    }

    public static void e(String tag, Object... messages) {
        Log.e(tag, join(messages));
    }

    /**
     * Parts are appended with no separator, and null parts print as "null"; e.g. ("load ", 3, "
     * items") gives "load 3 items". A Throwable adds a newline and its stack trace, and a nested
     * Object[] is joined recursively. A null varargs array gives "null".
     */
    private static String join(Object... messages) {
        if (messages == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object message : messages) {
            if (message instanceof Throwable) {
                sb.append('\n').append(Log.getStackTraceString((Throwable) message));
            } else if (message instanceof Object[]) {
                sb.append(join((Object[]) message));
            } else {
                sb.append(message);
            }
        }
        return sb.toString();
    }
}
