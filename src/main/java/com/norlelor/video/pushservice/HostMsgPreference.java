/*
 * Reads and writes the host process's message flags in the shared "gift_msg" preferences: a start
 * count tied to the server time it was saved at, and flags marking recommendation, lottery and
 * per-message gift notices as shown. Writes use apply, so they reach disk in the background.
 */
package com.norlelor.video.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.utils.TimeUtils;

/**
 * The message flags of the host process, in the "gift_msg" preferences that the message centre
 * reads too.
 */
public class HostMsgPreference {
    private static final String NAME = "gift_msg";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Starts counted in the current cycle; 0 when the last count belongs to an earlier one.
     */
    public static int fetchDayStartCount(Context context) {
        long startTime = prefs(context).getLong("msg_start_time", -1);
        // A missing time reads as -1 and counts as no record, as does a saved time outside the
        // current cycle, so the count resets without anything having to clear it.
        if (startTime <= 0 || !TimeUtils.isInCurrentCycle(startTime)) {
            return 0;
        }
        return prefs(context).getInt("msg_start_count", 0);
    }

    public static void saveDayStartCount(Context context, int count) {
        // The count and its time are saved together, so the count is always judged by the cycle of
        // its last save.
        prefs(context).edit().putInt("msg_start_count", count)
                .putLong("msg_start_time", TimeDataCache.INSTANCE.getServerTimeMillisecond()).apply();
    }

    public static void saveRecommendNotify(Context context) {
        // Stores the server time with the flag, so the time of the last recommendation notice is
        // known too.
        prefs(context).edit().putBoolean("msg_recommend", true)
                .putLong("msg_recommend_time", TimeDataCache.INSTANCE.getServerTimeMillisecond()).apply();
    }

    /**
     * The lottery (points) message was shown.
     */
    public static void saveGiftNotify(Context context) {
        prefs(context).edit().putBoolean("msg_point", true).apply();
    }

    /**
     * The gift message with this id was shown.
     */
    public static void saveGiftNotify(Context context, int msgId) {
        // The key is just the id in decimal; id 42 is stored as "42".
        prefs(context).edit().putBoolean(String.valueOf(msgId), true).apply();
    }
}
