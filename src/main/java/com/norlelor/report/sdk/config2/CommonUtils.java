/*
 * isEmpty treats null and "" alike. getCurrentDate makes a new SimpleDateFormat per call, so no
 * formatter is shared between threads, and it formats in the default time zone.
 */
package com.norlelor.report.sdk.config2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the report SDK.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Today as yyyy-MM-dd (local time). */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
