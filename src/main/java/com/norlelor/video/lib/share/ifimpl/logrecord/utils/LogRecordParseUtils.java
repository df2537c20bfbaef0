/*
 * Pulls the fields of a crash report out of raw crash text with three patterns (a qualified
 * exception class, a qualified activity class, a native signal name) plus the root cause of a Java
 * stack. It also measures the free space on the data partition. Every parser answers "" rather
 * than null for empty input or no match.
 */
package com.norlelor.video.lib.share.ifimpl.logrecord.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads what the crash report needs out of a crash's text: the Java stack's reason, the activity
 * it happened in, the exception's name; and the free space left on the data partition.
 */
public final class LogRecordParseUtils {
    /**
     * The name needs at least one dot, so "java.lang.NullPointerException" matches and a bare
     * "RuntimeException" does not.
     */
    private static final Pattern EXCEPTION = Pattern.compile("([a-zA-Z_$][\\w$]*(?:\\.[a-zA-Z_$][\\w$]*)+(?:Exception|Error|Throwable))");
    /**
     * The class name must start with an uppercase letter after a dot and end in Activity; in "at
     * com.app.MainActivity.onCreate(" the match is "com.app.MainActivity".
     */
    private static final Pattern ACTIVITY = Pattern.compile("([a-zA-Z_$][\\w$]*(?:\\.[a-zA-Z_$][\\w$]*)*\\.[A-Z][\\w$]*Activity)\\b");
    /**
     * Captures the name in parentheses of a line such as "signal 11 (SIGSEGV)".
     */
    private static final Pattern SIGNAL = Pattern.compile("signal\\s+\\d+\\s+\\((\\w+)\\)");

    private LogRecordParseUtils() {
    }

    /**
     * The reason of a Java crash: its stack from the last "Caused by" (the root cause) on, else
     * the whole stack; null gives "".
     */
    public static String getErrorReason(String javaStack) {
        if (TextUtils.isEmpty(javaStack)) {
            return "";
        }
        // lastIndexOf picks the innermost cause: for "A ... Caused by: B ... Caused by: C" the
        // result starts at "Caused by: C".
        int caused = javaStack.lastIndexOf("Caused by:");
        return caused >= 0 ? javaStack.substring(caused) : javaStack;
    }

    /** The first activity class named in the text, "" when none. */
    public static String getCrashActivity(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher m = ACTIVITY.matcher(text);
        return m.find() ? m.group(1) : "";
    }

    /**
     * The crash's exception name: for a Java crash the first exception class in the stack, for a
     * native one its signal name (e.g. "SIGSEGV"); "" when not found.
     */
    public static String getExceptionName(String backTrace, String crashType) {
        if (TextUtils.isEmpty(backTrace)) {
            return "";
        }
        // The crash type is compared ignoring case, so "native" and "NATIVE" both take the signal
        // path; any other type, null included, takes the Java path.
        if ("NATIVE".equalsIgnoreCase(crashType)) {
            Matcher m = SIGNAL.matcher(backTrace);
            return m.find() ? m.group(1) : "";
        }
        Matcher m = EXCEPTION.matcher(backTrace);
        return m.find() ? m.group(1) : "";
    }

    /** Free bytes of the data partition, -1 when not known. */
    public static long getLeftDataSize() {
        try {
            File data = Environment.getDataDirectory();
            StatFs stat = new StatFs(data.getPath());
            return stat.getAvailableBytes();
        } catch (RuntimeException e) {
            return -1L;
        }
    }
}
