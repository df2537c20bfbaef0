/*
 * Maps a millisecond time to the local midnight of its day with Calendar, in the default time
 * zone, and tells whether two times fall on the same day by comparing their midnights.
 */
package com.norlelor.video.lib.share.sdk.player.tools;

import java.util.Calendar;

/** The day arithmetic of the play time records, in the device's time zone. */
final class TimeUtils {

    private TimeUtils() {
    }

    /** The start (00:00) of the day of that time, in ms. */
    static long getDayStartTimeStamp(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    static boolean isTimeStampTheSameDay(long first, long second) {
        // Times at 23:59 and at 00:01 of the next day give different midnights, so they are not
        // the same day.
        return getDayStartTimeStamp(first) == getDayStartTimeStamp(second);
    }
}
