package com.norlelor.imageprovider.util;

public class StringUtils2 {

    /**
     * Returns true for a null array, no arguments, or only null or empty strings. Returns false at
     * the first non-empty string.
     */
    public static boolean isAllEmpty(String... strings) {
        boolean result = true;

        if (strings != null) {
            for (String s : strings) {
                if (s != null && !s.isEmpty()) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }
}
