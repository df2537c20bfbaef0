/*
 * Null-safe unboxing: a null Integer becomes 0 or the given default instead of throwing a
 * NullPointerException.
 */
package com.norlelor.video.lib.share.uikit2.utils;

/**
 * Unboxing that tolerates null (as 0).
 */
public final class IntegerUtils {
    private IntegerUtils() {
    }

    public static int toInt(Integer value) {
        return value == null ? 0 : value;
    }

    public static int toInt(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }
}
