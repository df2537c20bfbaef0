package com.norlelor.report.sdk.util;

import android.content.Context;

import com.norlelor.report.sdk.config2.FileHelper;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the parts of an upload (texts, the log file, traces) into its stream.
 */
public final class LogStreamUtils {
    private LogStreamUtils() {
    }

    public static void writeString(String text, OutputStream out) {
        FileHelper.writeString(text != null ? text : "", out);
    }

    /** Writes the log file at path (or logcat when there is none). */
    public static void writeLogFile(Context context, OutputStream out, String path) {
        FileHelper.writeLogFile(context, out, path != null ? path : "");
    }

    public static void writeTraceFileToOutputStream(OutputStream out) {
        FileHelper.writeTrace(out);
    }

    /** Copies in to out and closes in. */
    public static void writeInputStream(InputStream in, OutputStream out) {
        try {
            FileHelper.copyStream(in, out);
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** The last maxLength characters of content. */
    public static String limitContent(String content, long maxLength) {
        return FileHelper.tailString(content, maxLength);
    }
}
