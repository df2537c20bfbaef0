package com.norlelor.video.lib.framework.core.cache2.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Null is a no-op and close errors are swallowed unseen.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {}
        }
    }

}
