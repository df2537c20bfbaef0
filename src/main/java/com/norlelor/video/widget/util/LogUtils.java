/*
 * Thin wrappers over android.util.Log at four levels, each joining its varargs into one message
 * before logging.
 */
package com.norlelor.video.widget.util;

import android.util.Log;

/**
 * Log of the widgets, to logcat. The message parts are joined as they are given; mIsDebug tells
 * whether the verbose debug logs of the widgets are wanted.
 */
public class LogUtils {
    public static boolean mIsDebug = false;

    public static void d(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void i(String tag, Object... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void w(String tag, Object... msgs) {
        Log.w(tag, join(msgs));
    }

    public static void e(String tag, Object... msgs) {
        Log.e(tag, join(msgs));
    }

    /**
     * Appends each part with StringBuilder.append(Object), so a null part becomes the text null
     * and no separator is added: d(tag, "x=", 3) logs x=3. A null array gives an empty message.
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
