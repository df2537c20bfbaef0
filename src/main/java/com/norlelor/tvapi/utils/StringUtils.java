/*
 * Static helpers that treat null and "" as the same empty case and compare strings while allowing
 * null.
 */
package com.norlelor.tvapi.utils;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when every string is null or "".
     */
    public static boolean isAllEmpty(String... strs) {
        // A null array, or an array with no strings, also gives true. For example, ("", null)
        // gives true and ("", "a") gives false.
        if (strs != null) {
            for (String str : strs) {
                if (!isEmpty(str)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Equal strings, with null equal to null.
     */
    public static boolean equalsNullSafe(String a, String b) {
        // For example, (null, null) gives true, while ("a", null) and (null, "a") both give false.
        return a == null ? b == null : a.equals(b);
    }
}
