package com.norlelor.sdk.util;

public class StringUtil {
    private static final String[] EMPTY = new String[0];

    /**
     * A null array or no arguments counts as all empty. Whitespace such as " " is not empty.
     */
    public static boolean isAllEmpty(String... strings) {
        if (strings != null) {
            for (String s : strings) {
                if (s != null && !s.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Input is trimmed first, so " 42 " gives 42. Values like "4.2" or "99999999999" fall back to
     * the default.
     */
    public static int parseIntOr(String s, int defaultValue) {
        int result = defaultValue;
        if (s != null && !s.isEmpty()) {
            try {
                result = Integer.parseInt(s.trim());
            } catch (Exception e) {
                // Ignore
            }
        }
        return result;
    }

    public static long parseLongOr(String s, long defaultValue) {
        long result = defaultValue;
        if (s != null && !s.isEmpty()) {
            try {
                result = Long.parseLong(s.trim());
            } catch (Exception e) {
                // Ignore
            }
        }
        return result;
    }

    /**
     * Returns 0 both for "0" and for unparsable input, so the two cannot be told apart.
     */
    public static int parseInt(String s) {
        return parseIntOr(s, 0);
    }

    public static long parseLong(String s) {
        return parseLongOr(s, 0L);
    }

    public static boolean isEqual(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }
}
