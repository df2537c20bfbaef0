/*
 * Parses and formats the api's date texts with SimpleDateFormat instances kept per thread, so no
 * formatter is ever used by two threads at once. Each ThreadLocal builds its formatter the first
 * time a thread asks for it. Y1 serves both getTime and formatY1, Y2 is only used for formatting,
 * and YH only for parsing.
 */
package com.norlelor.tvapi.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the api data, one SimpleDateFormat per thread (the class isn't thread safe).
 * Dates come as "yyyy-MM-dd", times as "yyyy-MM-dd HH:mm:ss".
 */
public final class DateLocalThread {
    private static final ThreadLocal<SimpleDateFormat> Y1 = create("yyyy-MM-dd");
    private static final ThreadLocal<SimpleDateFormat> Y2 = create("yyyy年MM月dd日");
    private static final ThreadLocal<SimpleDateFormat> YH = create("yyyy-MM-dd HH:mm:ss");

    private DateLocalThread() {
    }

    private static ThreadLocal<SimpleDateFormat> create(final String pattern) {
        return new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                // The locale is fixed to Locale.CHINA rather than taken from the device default,
                // so the output does not change with the device's language settings.
                return new SimpleDateFormat(pattern, Locale.CHINA);
            }
        };
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to a Date.
     */
    public static Date parseYH(String time) throws ParseException {
        return YH.get().parse(time);
    }

    /**
     * "yyyy-MM-dd" to epoch milliseconds.
     */
    public static long getTime(String date) throws ParseException {
        // A failure throws ParseException to the caller. Parsing uses the default time zone, so
        // the result is midnight of the given day in that zone.
        return Y1.get().parse(date).getTime();
    }

    public static String formatY1(Date date) {
        return Y1.get().format(date);
    }

    public static String formatY2(Date date) {
        return Y2.get().format(date);
    }
}
