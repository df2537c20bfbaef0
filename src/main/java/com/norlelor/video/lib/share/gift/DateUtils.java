/*
 * Formats a date shifted by a whole number of days.
 */
package com.norlelor.video.lib.share.gift;

import com.norlelor.video.lib.share.utils.TimeUtils;

/**
 * Dates shown in the gift prompts.
 */
public class DateUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The date that lies the given number of days after timeMillis, as month and day ("MM-dd"),
     * e.g. the day the next gift can be taken.
     */
    public static String formatShiftedDate(long timeMillis, int days) {
        // days is widened to long before the multiply, so large shifts don't overflow int; e.g.
        // days 3 adds 259,200,000 ms, and a negative count moves back.
        return TimeUtils.formatTime(timeMillis + days * DAY_MILLIS, "MM-dd");
    }
}
