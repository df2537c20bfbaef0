/*
 * Null-safe string checks for emptiness and equality.
 */
package com.norlelor.tv.voice.core;

/**
 * Small helpers of the voice module.
 */
public final class VoiceUtils {
    private VoiceUtils() {
    }

    /** True for null and "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True for null, "" and text of white space only. */
    public static boolean isTrimEmpty(String s) {
        // Trims before testing, so "  " counts as empty here but not in isEmpty.
        return s == null || s.trim().isEmpty();
    }

    /**
     * Two nulls are equal; a null and any string, even "", are not.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
