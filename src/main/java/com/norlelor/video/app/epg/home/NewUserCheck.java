package com.norlelor.video.app.epg.home;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.utils.TimeUtils;

public class NewUserCheck {
    /**
     * When the application context is null, nothing is written to either store.
     */
    public static void saveNewUserTimestamp(long timeMills) {
        LogUtils.d("NewUserCheckPresenter", "saveNewUserTimeStamp, new user time stamp : ", Long.valueOf(timeMills));
        LogUtils.d("NewUserCheckPresenter", "saveNewUserTimeStamp, new user date: ", TimeUtils.formatDateTime(timeMills));
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (context == null) {
            LogUtils.e("NewUserCheckPresenter", "context is null!");
            return;
        }
        // The timestamp is written to the preference and to LocalTimeStore; the two can differ if
        // one write is skipped.
        AppPreference.get(context, "new_user_check_system").save("new_user_time_stamp", timeMills);
        LocalTimeStore.getInstance().saveNewUserTimestamp(context, timeMills);
    }

    public static long getNewUserTimestamp() {
        // Returns -1 when no timestamp was ever saved.
        long newUserTimeStamp = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "new_user_check_system").getLong("new_user_time_stamp", -1);
        LogUtils.d("NewUserCheckPresenter", "getNewUserTimeStamp, new user time stamp=", Long.valueOf(newUserTimeStamp));
        return newUserTimeStamp;
    }

    public static long getMidnightTimestamp(long timeMillis) {
        // Zero or negative input returns -1, so an unsaved -1 from getNewUserTimestamp passes
        // through unchanged: getMidnightTimestamp(-1) == -1.
        if (timeMillis <= 0) {
            return -1L;
        }
        long midnightTimeStamp = TimeUtils.getTodayTimestamp(timeMillis, TimeUtils.getPeriodEndTimeString(timeMillis));
        LogUtils.d("NewUserCheckPresenter", "getMidnightTimeStamp, current midnight time stamp : ", Long.valueOf(midnightTimeStamp));
        return midnightTimeStamp;
    }

    public static boolean isCheckNewUserFromServer(Context context) {
        // Defaults to true, so the server check runs until it is explicitly turned off.
        return AppPreference.get(context, "app_new_user").getBoolean("is_check_new_user_from_server", true);
    }

    public static void setCheckNewUserFromServer(Context context, boolean isCheck) {
        AppPreference.get(context, "app_new_user").save("is_check_new_user_from_server", isCheck);
    }

    public static boolean isNewUser(Context context) {
        // Defaults to false and shares the "app_new_user" file with the server-check flag.
        boolean isNewUser = AppPreference.get(context, "app_new_user").getBoolean("app_new_user", false);
        LogUtils.d("NewUserCheckPresenter", "isNewUser: ", Boolean.valueOf(isNewUser));
        return isNewUser;
    }

    public static void setNewUser(Context context, boolean isNewUser) {
        LogUtils.d("NewUserCheckPresenter", "setNewUser: isNewUser=", Boolean.valueOf(isNewUser));
        AppPreference.get(context, "app_new_user").save("app_new_user", isNewUser);
    }
}
