package com.norlelor.video.player.feature.interact.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils2 {
    public static void closeQuietly(Closeable closeable) {
        try {
            // Null is ignored and IOException is swallowed, but runtime exceptions from close
            // still propagate.
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignore) {
        }
    }
}
