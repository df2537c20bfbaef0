/*
 * Every method ends in closeQuietly, which skips null and swallows any Exception from close, so
 * callers in finally blocks need no try of their own. closeOutput flushes first, and a failed
 * flush still leads to the close.
 */
package com.norlelor.report.sdk.config2;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Closes streams, ignoring nulls and errors.
 */
public final class StreamUtil {
    private StreamUtil() {
    }

    public static void close(Closeable c) {
        closeQuietly(c);
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeInput(InputStream in) {
        closeQuietly(in);
    }

    /** Flushes, then closes. */
    public static void closeOutput(OutputStream out) {
        if (out != null) {
            try {
                out.flush();
            } catch (Exception ignored) {
            }
            closeQuietly(out);
        }
    }
}
