/*
 * Converts clock-style text into milliseconds for the recognition code.
 */
package com.norlelor.video.player.feature.airecognize.data;

/**
 * Time helpers of AI recognition.
 */
public class TimeUtils {
    /**
     * The milliseconds that a time of "HH:mm:ss" (or "mm:ss", or "ss"; seconds may have a
     * fraction) stands for, e.g. "01:02:03.5" gives 3723500; text that is no such time gives 0.
     */
    public static int toMillisOfDay(String time) {
        if (time == null || time.trim().length() == 0) {
            return 0;
        }
        try {
            double seconds = 0;
            for (String part : time.trim().split(":")) {
                // Each colon part multiplies the running total by 60, so "1:30" gives 90 seconds,
                // and a fourth part would count as one more base-60 unit.
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            // Rounded to the nearest millisecond; the long from Math.round is narrowed to int, so
            // above Integer.MAX_VALUE ms (about 596 hours) the value wraps.
            return (int) Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
