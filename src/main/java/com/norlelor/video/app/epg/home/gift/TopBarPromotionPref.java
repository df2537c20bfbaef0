package com.norlelor.video.app.epg.home.gift;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.AppPreferenceProvider;

import java.util.Calendar;

/**
 * Static holder for top-bar promotion state in one preference file: the last seen activity id,
 * whether it was clicked, and the server time it was last shown or refreshed.
 */
public class TopBarPromotionPref {
    private static AppPreferenceProvider promotionPrefs =
            AppPreferenceProvider.get(AppRuntimeEnv.get().getApplicationContext(), "topbar_promotion_pref");

    /**
     * On resume, a new server day clears the clicked flag and restamps the time. Returns true
     * while the promotion has not been clicked.
     */
    public static boolean checkPromotionOnResume() {
        LogUtils.i("TopBarPromotionPref", "prepare to updatePromotionLastTimeOnResume");
        if (isPromotionGapDay()) {
            LogUtils.i("TopBarPromotionPref", "isPromotionGapDay = true & updatePromotionLastTimeOnResume actually");
            updatePromotionLastTime();
            setPromotionClicked(false);
        }
        return !isPromotionClicked();
    }

    private static void savePromotionActId(long promotionActId) {
        promotionPrefs.save("inactive_user_view_manager_preference_key_promotion_act_id", promotionActId);
    }

    public static void setPromotionClicked(boolean clicked) {
        promotionPrefs.save("inactive_user_view_manager_preference_key_promotion_clicked", clicked);
    }

    public static boolean isPromotionClicked() {
        return promotionPrefs.getBoolean("inactive_user_view_manager_preference_key_promotion_clicked", false);
    }

    private static void updatePromotionLastTime() {
        LogUtils.i("TopBarPromotionPref", "updatePromotionLastTime");
        long currentTimeMillis = DeviceUtils.getServerTimeMillis();
        promotionPrefs.save("inactive_user_view_manager_preference_key_promotion_last_time", currentTimeMillis);
    }

    private static boolean isPromotionActIdChanged(long promotionActId) {
        // With nothing stored this reads 0, so on first run any nonzero id counts as changed.
        long oldPromotionActId = promotionPrefs.getLong("inactive_user_view_manager_preference_key_promotion_act_id", 0L);
        return oldPromotionActId != promotionActId;
    }

    private static boolean isPromotionGapDay() {
        // A missing time reads 0 (the epoch), so the first check always finds a gap day.
        long lastDayTimeMillis = promotionPrefs.getLong("inactive_user_view_manager_preference_key_promotion_last_time", 0L);
        boolean isGapDay = hasGappedDay(lastDayTimeMillis);
        LogUtils.i("TopBarPromotionPref", "isPromotionGapDay:", isGapDay);
        return isGapDay;
    }

    /**
     * Shows for a new id, on a new day, or while the current one is unclicked. Every showing path
     * restamps the last time. A clicked promotion stays hidden until the id or the day changes.
     */
    public static boolean shouldShowPromotion(long promotionActId) {
        boolean shouldShow = false;
        if (isPromotionActIdChanged(promotionActId)) {
            savePromotionActId(promotionActId);
            setPromotionClicked(false);
            updatePromotionLastTime();
            shouldShow = true;
        } else if (isPromotionGapDay()) {
            setPromotionClicked(false);
            updatePromotionLastTime();
            shouldShow = true;
        } else {
            boolean clicked = promotionPrefs.getBoolean("inactive_user_view_manager_preference_key_promotion_clicked", false);
            if (!clicked) {
                updatePromotionLastTime();
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    // True when the current server day lies after the day of the given time.
    private static boolean hasGappedDay(long lastDayTimeMillis) {
        long currentTimeMillis = DeviceUtils.getServerTimeMillis();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(currentTimeMillis);
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(lastDayTimeMillis);
        boolean result = true;
        // get(1) is YEAR and get(6) is DAY_OF_YEAR, read in the default time zone. The result is
        // false only for an earlier year, or the same year on the same or an earlier day. For
        // example, last day 40 and now day 41 gives true.
        if (nowCalendar.get(1) <= lastCalendar.get(1)
                && (nowCalendar.get(1) != lastCalendar.get(1) || nowCalendar.get(6) <= lastCalendar.get(6))) {
            result = false;
        }
        LogUtils.i("TopBarPromotionPref", "hasGappedDay result = ", Boolean.valueOf(result));
        return result;
    }
}
