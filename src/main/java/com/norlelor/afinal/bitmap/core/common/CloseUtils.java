/*
 * Closes a resource that may be null, either dropping or rethrowing an IOException; other
 * exceptions from close always pass through.
 */
package com.norlelor.afinal.bitmap.core.common;

import java.io.Closeable;
import java.io.IOException;

public final class CloseUtils {
    private CloseUtils() {
    }

    /**
     * Closes closeable, if not null. With swallowIOException an IOException is dropped, otherwise
     * it is thrown.
     */
    public static void close(Closeable closeable, boolean swallowIOException) throws IOException {
        // A null resource is a no-op, so callers may pass one that was never opened.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            if (!swallowIOException) {
                throw e;
            }
        }
    }
}
