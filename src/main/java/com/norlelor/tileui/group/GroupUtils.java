package com.norlelor.tileui.group;

public class GroupUtils {

    public static final int[] gravityFlags = new int[]{2, 3, 4, 6, 8};

    public static final int[] layoutFlags = new int[]{0, 1, 5, 7, 16, 17, 18, 19};

    public static boolean parseBoolean(String value) {
        // Only exact lowercase "true" is true. Null and "TRUE" give false.
        return "true".equals(value);
    }
}
