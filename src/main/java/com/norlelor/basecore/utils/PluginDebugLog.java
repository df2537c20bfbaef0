/*
 * Writes Android log entries whose tag is built from a fixed prefix, an optional area and the
 * caller's tag; the area forms log at debug level, while warn and error exist only for the general
 * area.
 */
package com.norlelor.basecore.utils;

import android.util.Log;

/**
 * Logs of the plugin framework, by area: general, runtime (loading and starting plugins),
 * download and install. The *FormatLog forms fill a String.format pattern.
 */
public final class PluginDebugLog {
    /**
     * Example: runtimeLog("Loader", m) logs under the tag plugin/runtime/Loader.
     */
    private static final String PREFIX = "plugin/";

    private PluginDebugLog() {
    }

    public static void log(String tag, Object msg) {
        // String.valueOf makes a null message the text "null" instead of failing.
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void formatLog(String tag, String format, Object... args) {
        log(tag, format(format, args));
    }

    public static void runtimeLog(String tag, Object msg) {
        Log.d(PREFIX + "runtime/" + tag, String.valueOf(msg));
    }

    public static void runtimeFormatLog(String tag, String format, Object... args) {
        runtimeLog(tag, format(format, args));
    }

    public static void downloadLog(String tag, Object msg) {
        Log.d(PREFIX + "download/" + tag, String.valueOf(msg));
    }

    public static void downloadFormatLog(String tag, String format, Object... args) {
        downloadLog(tag, format(format, args));
    }

    public static void installLog(String tag, Object msg) {
        Log.d(PREFIX + "install/" + tag, String.valueOf(msg));
    }

    public static void installFormatLog(String tag, String format, Object... args) {
        installLog(tag, format(format, args));
    }

    public static void warn(String tag, Object msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg, Throwable throwable) {
        Log.e(PREFIX + tag, String.valueOf(msg), throwable);
    }

    private static String format(String format, Object... args) {
        // Without arguments the pattern is logged as is, so a stray % in a plain message is not
        // parsed; with arguments, a malformed pattern makes String.format throw.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
