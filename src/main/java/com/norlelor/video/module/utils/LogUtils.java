package com.norlelor.video.module.utils;

import android.support.annotation.Keep;
import android.util.Log;

/**
 * Log utils<br>
 * 日志工具类
 */
@Keep
public final class LogUtils {

    private static boolean sDebug = false;
    /**
     * Defaults to INFO, so v and d calls are dropped until setDebug(true).
     */
    private static int sLogLevel = Log.INFO;
    private static ILog sLogger = new DefaultLog();
    private static String lineSeparator = System.getProperty("line.separator");

    private LogUtils() {}

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * true lowers the threshold to DEBUG. false leaves the level as it is, so debug output stays
     * on once enabled. Nothing here lowers it to VERBOSE, so v() never logs.
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
        if (debug) {
            sLogLevel = Log.DEBUG;
        }
    }

    public static void setLogger(ILog logger) {
        // Null is ignored, so sLogger is never null.
        if (logger != null) {
            sLogger = logger;
        }
    }

    public static void v(String tag, Object... messages) {
        if (isEnabled(Log.VERBOSE)) {
            sLogger.v(tag, messages);
        }
    }

    public static void d(String tag, Object... messages) {
        if (isEnabled(Log.DEBUG)) {
            sLogger.d(tag, messages);
        }
    }

    public static void i(String tag, Object... messages) {
        if (isEnabled(Log.INFO)) {
            sLogger.i(tag, messages);
        }
    }

    public static void w(String tag, Object... messages) {
        if (isEnabled(Log.WARN)) {
            sLogger.w(tag, messages);
        }
    }

    public static void e(String tag, Object... messages) {
        if (isEnabled(Log.ERROR)) {
            sLogger.e(tag, messages);
        }
    }

    public static void e(String tag, Throwable throwable) {
        // A null throwable is dropped instead of being passed to the logger.
        if (isEnabled(Log.ERROR) && throwable != null) {
            sLogger.e(tag, throwable);
        }
    }

    /**
     * Logs the current thread's stack one frame per line at DEBUG level. It shows only after
     * setDebug(true).
     */
    public static void printStackTrace(String tag) {
        StringBuilder str = new StringBuilder();
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : trace) {
            str.append(element.toString()).append(lineSeparator);
        }
        LogUtils.d(tag, str);
    }

    /**
     * Example: "String@1a2b3c". Null gives "NULL".
     */
    public static String tagOf(Object object) {
        if (object == null) return "NULL";
        return object.getClass().getSimpleName() + '@' + Integer.toHexString(object.hashCode());
    }

    /**
     * Android levels rise with severity (VERBOSE 2 up to ERROR 6), so a message passes when its
     * level is at or above the threshold.
     */
    private static boolean isEnabled(int level) {
        return level >= sLogLevel;
    }

    /**
     * A single argument is kept even if null and becomes "null". With several arguments, null ones
     * are skipped: ("a", null, 1) gives "a1".
     */
    private static String joinMsgList(Object... args) {
        if (args.length == 0) {
            return "";
        }
        if (args.length == 1) {
            return String.valueOf(args[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (arg != null) {
                appendObject(sb, arg);
            }
        }
        return sb.toString();
    }

    /**
     * Flattens one level of Object[]; null items inside it print as "null". A toString that throws
     * is ignored, so building a message never throws from here.
     */
    private static void appendObject(StringBuilder sb, Object obj) {
        if (obj instanceof Object[]) {
            for (Object item : (Object[]) obj) {
                try {
                    sb.append(item);
                } catch (Exception e) {
                    // Ignore
                }
            }
        } else {
            try {
                sb.append(obj);
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    @Keep
    public interface ILog {

        void v(String tag, Object... messages);

        void d(String tag, Object... messages);

        void i(String tag, Object... messages);

        void w(String tag, Object... messages);

        void e(String tag, Object... messages);

        void e(String tag, Throwable throwable);
    }

    @Keep
    public static class DefaultLog implements ILog {

        @Override
        public void v(String tag, Object... messages) {
            String msg = joinMsgList(messages);
            Log.v(tag, msg);
        }

        @Override
        public void d(String tag, Object... messages) {
            String msg = joinMsgList(messages);
            Log.d(tag, msg);
        }

        @Override
        public void i(String tag, Object... messages) {
            String msg = joinMsgList(messages);
            Log.i(tag, msg);
        }

        @Override
        public void w(String tag, Object... messages) {
            String msg = joinMsgList(messages);
            Log.w(tag, msg);
        }

        @Override
        public void e(String tag, Object... messages) {
            String msg = joinMsgList(messages);
            Log.e(tag, msg);
        }

        @Override
        public void e(String tag, Throwable throwable) {
            // Empty message; Log.e appends the throwable's stack trace.
            Log.e(tag, "", throwable);
        }
    }

}
