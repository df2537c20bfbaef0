/*
 * Joins message pieces with a StringBuilder and writes them to Android's Log under the caller's
 * tag. Debug output is dropped unless the shared flag is set, while info, warning and error always
 * go out.
 */
package com.norlelor.video.webview.utils;

import android.util.Log;

/**
 * Log of the web pages and their caches; the pieces of a message are joined. Debug lines only
 * when mIsDebug is set.
 */
public class WebLog {
    public static boolean mIsDebug = false;

    /**
     * Each piece goes through append, so a null piece shows as the text "null" and a call with no
     * pieces logs an empty string.
     */
    private static String join(Object... messages) {
        StringBuilder builder = new StringBuilder();
        for (Object message : messages) {
            builder.append(message);
        }
        return builder.toString();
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
}
