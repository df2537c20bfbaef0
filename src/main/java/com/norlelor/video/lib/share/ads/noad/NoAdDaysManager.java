/*
 * The period is kept as two preference values, "days" and "start". setNoAdDays always writes them
 * together. isNoAdPeriod reads both, so a missing or zero value of either means no period.
 */
package com.norlelor.video.lib.share.ads.noad;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * The ad-free days a new device is given: set once (the number of days, from the moment set),
 * then {@link #isNoAdPeriod(Context)} says whether they last (by the server time).
 */
public final class NoAdDaysManager {
    private static final String TAG = "NoAdDaysManager";
    private static final String PREF = "no_ad_days";
    private static final String KEY_DAYS = "days";
    private static final String KEY_START = "start";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final NoAdDaysManager INSTANCE = new NoAdDaysManager();

    private NoAdDaysManager() {
    }

    public static NoAdDaysManager getInstance() {
        return INSTANCE;
    }

    /** Gives days ad-free days from now (0 or less cancels them). */
    public void setNoAdDays(Context context, int days) {
        AppPreference pref = AppPreference.get(context, PREF);
        // A negative count is stored as 0, which isNoAdPeriod treats as no period.
        pref.save(KEY_DAYS, Math.max(0, days));
        pref.save(KEY_START, DeviceUtils.getServerTimeMillis());
        LogUtils.i(TAG, "no ad days set: ", days);
    }

    public int getNoAdDays(Context context) {
        return AppPreference.get(context, PREF).getInt(KEY_DAYS, 0);
    }

    /** Whether the ad-free days are running now. */
    public boolean isNoAdPeriod(Context context) {
        AppPreference pref = AppPreference.get(context, PREF);
        int days = pref.getInt(KEY_DAYS, 0);
        long start = pref.getLong(KEY_START, 0L);
        if (days <= 0 || start <= 0) {
            return false;
        }
        long now = DeviceUtils.getServerTimeMillis();
        // The window is [start, start + days × 24 h). With days 3 and start T, the last ad-free
        // moment is just before T + 259200000 ms. A server time before start also gives false. The
        // product is computed as a long because DAY_MS is long.
        return now >= start && now < start + days * DAY_MS;
    }
}
