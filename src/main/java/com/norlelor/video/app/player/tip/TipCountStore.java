/*
 * Keeps three integers and a timestamp per tip key in one private SharedPreferences file, each
 * under the key plus a suffix. Callers read a pair with getCounts and pass that same pair back to
 * increaseCounts, which stores each value plus one.
 */
package com.norlelor.video.app.player.tip;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.util.Calendar;

/**
 * How often each kind of tip has been sent, today and in all, by its key ("skipad", "login",
 * ...), kept in the player's preferences; the daily count starts again each day. It also notes
 * when a tip of a kind was last shown.
 */
public class TipCountStore {
    private static final String PREFS_NAME = "player_tip_count";

    /**
     * The counts of the key: [today's count, total count].
     */
    public static int[] getCounts(String key) {
        SharedPreferences prefs = prefs();
        // A day saved on an earlier date, or none at all (-1), no longer matches today(). In that
        // case the daily count reads as 0 while the total is kept.
        int daily = prefs.getInt(key + "_day", -1) == today() ? prefs.getInt(key + "_daily", 0) : 0;
        return new int[]{daily, prefs.getInt(key + "_total", 0)};
    }

    /**
     * Stores the counts of the key, one more than the ones given, for today.
     */
    public static void increaseCounts(String key, int dailyCount, int totalCount) {
        // The day is rewritten together with the counts, so the next getCounts on the same day
        // sees them. apply commits in memory at once and writes to disk later.
        prefs().edit()
                .putInt(key + "_day", today())
                .putInt(key + "_daily", dailyCount + 1)
                .putInt(key + "_total", totalCount + 1)
                .apply();
    }

    /**
     * Notes that a tip of the key was shown now.
     */
    public static void record(String key) {
        prefs().edit().putLong(key + "_shown", System.currentTimeMillis()).apply();
    }

    private static SharedPreferences prefs() {
        return AppRuntimeEnv.get().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static int today() {
        Calendar calendar = Calendar.getInstance();
        // Gives one number per day, since the day of year never exceeds 366. For example, the 45th
        // day of year Y becomes Y*1000 + 45.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
