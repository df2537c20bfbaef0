package com.norlelor.video.lib.share.utils;

public class TagKeyUtil {
    private static int tagCounter = 232;

    /**
     * Counts down from the top of int. The first call returns Integer.MAX_VALUE - 233 =
     * 2147483414, and the next returns 2147483413.
     */
    public static int generateTagKey() {
        int i = tagCounter + 1;
        tagCounter = i;
        return Integer.MAX_VALUE - i;
    }
}
