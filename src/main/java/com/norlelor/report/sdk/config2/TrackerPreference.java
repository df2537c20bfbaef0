/*
 * Static accessors over one private SharedPreferences file with three keys: send count, last send
 * time and last send date. A null context reads the default (0, 0L or defaultDate) and writes
 * nothing. Writes use apply, which changes the in-memory value at once and writes to disk in the
 * background, so a read right after a save in the same process sees the new value. The three keys
 * are saved by separate edits, not together.
 */
package com.norlelor.report.sdk.config2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers how many tracker reports were sent on which day, and when the last one was, so the
 * daily count and interval limits survive restarts.
 */
public final class TrackerPreference {
    private static final String NAME = "LOGRECORD-TRACKER";
    private static final String KEY_COUNT = "tracker_send_count";
    private static final String KEY_TIME = "tracker_last_send_time";
    private static final String KEY_DATE = "tracker_last_send_date";
    private static final TrackerPreference INSTANCE = new TrackerPreference();

    private TrackerPreference() {
    }

    public static TrackerPreference getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        // Android returns the same SharedPreferences object for a given name within a process, so
        // every call works on shared state.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getSendCount(Context context) {
        return context == null ? 0 : prefs(context).getInt(KEY_COUNT, 0);
    }

    public static void saveSendCount(Context context, int count) {
        if (context != null) {
            prefs(context).edit().putInt(KEY_COUNT, count).apply();
        }
    }

    public static long getLastSendTime(Context context) {
        return context == null ? 0L : prefs(context).getLong(KEY_TIME, 0L);
    }

    public static void saveLastSendTime(Context context, long time) {
        if (context != null) {
            prefs(context).edit().putLong(KEY_TIME, time).apply();
        }
    }

    /** The day of the last send (yyyy-MM-dd), or defaultDate when none is stored. */
    public static String getLastSendDate(Context context, String defaultDate) {
        return context == null ? defaultDate : prefs(context).getString(KEY_DATE, defaultDate);
    }

    public static void saveSendDate(Context context, String date) {
        if (context != null) {
            prefs(context).edit().putString(KEY_DATE, date).apply();
        }
    }
}
