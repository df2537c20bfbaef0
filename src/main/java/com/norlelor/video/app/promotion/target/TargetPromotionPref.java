package com.norlelor.video.app.promotion.target;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.AppPreferenceProvider;

import java.util.Calendar;

/**
 * Keeps the dialog's activity id, show count and last show time across restarts, in one named
 * preference file.
 */
class TargetPromotionPref {
  private static AppPreferenceProvider preference = AppPreferenceProvider
      .get(AppRuntimeEnv.get().getApplicationContext(),
          "inactive_user_view_manager_preference");

  /**
   * A new activity resets the count to 0 and stamps the current time, so isDialogGapDay stays
   * false until the next calendar day.
   */
  static void initDialogState(long activityId) {
    LogUtils.i("TargetPromotionPref", "initDialogState, activityId:", activityId);
    saveActId(activityId);
    saveDialogCount(0);
    updateDialogLastTime();
  }

  static void saveActId(long activityId) {
    preference.save("inactive_user_view_manager_preference_key_dialog_act_id", activityId);
  }

  static void saveDialogCount(int count) {
    preference.save("inactive_user_view_manager_preference_key_dialog_count", count);
  }

  static int getDialogCount() {
    return preference.getInt("inactive_user_view_manager_preference_key_dialog_count", 0);
  }

  static int incrementDialogCount() {
    int count = preference.getInt("inactive_user_view_manager_preference_key_dialog_count", 0) + 1;
    saveDialogCount(count);
    return count;
  }

  static void updateDialogLastTime() {
    LogUtils.i("TargetPromotionPref", "updateDialogLastTime");
    long currentTime = DeviceUtils.getServerTimeMillis();
    preference.save("inactive_user_view_manager_preference_key_dialog_last_time", currentTime);
  }

  /**
   * An unset id reads as 0. Any nonzero id therefore differs on first run, while id 0 matches an
   * unset value.
   */
  static boolean isDifferentActId(long activityId) {
    long saveActId = preference.getLong("inactive_user_view_manager_preference_key_dialog_act_id", 0L);
    return saveActId != activityId;
  }

  /**
   * An unset time reads as 0 (the epoch), so the first check returns true.
   */
  static boolean isDialogGapDay() {
    long dialogLastTime = preference.getLong("inactive_user_view_manager_preference_key_dialog_last_time", 0L);
    boolean isGappedDay = hasGappedDay(dialogLastTime);
    LogUtils.i("TargetPromotionPref", "isDialogGapDay:", isGappedDay);
    return isGappedDay;
  }

  /**
   * Compares calendar days in the default time zone, using server time. Field 1 is YEAR and field
   * 6 is DAY_OF_YEAR. Example: last show at 23:50 on Dec 31 and now 00:10 on Jan 1 gives true. A
   * last time later than now gives false.
   */
  private static boolean hasGappedDay(long lastTime) {
    long currentTime = DeviceUtils.getServerTimeMillis();
    Calendar currentCalendar = Calendar.getInstance();
    currentCalendar.setTimeInMillis(currentTime);
    Calendar lastCalendar = Calendar.getInstance();
    lastCalendar.setTimeInMillis(lastTime);
    boolean result = false;
    if (currentCalendar.get(1) > lastCalendar.get(1) || currentCalendar.get(1) == lastCalendar
        .get(1) && currentCalendar.get(6) > lastCalendar.get(6)) {
      result = true;
    }

    LogUtils.i("TargetPromotionPref", "hasGappedDay result = ", result);
    return result;
  }
}
