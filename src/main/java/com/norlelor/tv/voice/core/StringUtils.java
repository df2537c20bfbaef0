/*
 * Null-tolerant helpers that cut a string at the first occurrence of a separator.
 */
package com.norlelor.tv.voice.core;

/**
 * Text cutting helpers of the voice module.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * The part of str before the first separator; str itself when the separator does not occur
     * (or is empty), null for a null str.
     */
    public static String substringBefore(String str, String separator) {
        // A null separator returns str unchanged, and an empty str is returned as it is.
        if (str == null || separator == null || str.isEmpty()) {
            return str;
        }
        // An empty separator matches at index 0, so nothing lies before it.
        if (separator.isEmpty()) {
            return "";
        }
        int pos = str.indexOf(separator);
        return pos < 0 ? str : str.substring(0, pos);
    }

    /**
     * The part of str after the first separator; "" when the separator does not occur, null for
     * a null str.
     */
    public static String substringAfter(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        // A null separator counts as not found and gives "".
        if (separator == null) {
            return "";
        }
        int pos = str.indexOf(separator);
        // For example, "a=b=c" with "=" gives "b=c"; an empty separator matches at 0 and returns
        // the whole str.
        return pos < 0 ? "" : str.substring(pos + separator.length());
    }
}
