package com.norlelor.video.lib.share.ifimpl.imsg.giftmsg;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.utils.TimeUtils;

import java.text.SimpleDateFormat;

/**
 * Computes the split time for gift messages and checks new-user timing.
 */
public class MsgTimeUtils2 {
    public static long getTodaySplitTime() {
        String splitTime = getSplitTimeString();
        return TimeUtils.getDistanceToTime(DeviceUtils.getServerTimeMillis(), splitTime);
    }

    public static long getSplitTimeExpiry() {
        return TimeUtils.getTimeUntil(getSplitTimeString());
    }

    public static boolean isAfterSplitTime(long time) {
        // This check always uses 23:50:00 of the given day and does not follow the check interval.
        return time > TimeUtils.getTodayTimestamp(time, "23:50:00");
    }

    public static boolean isNewUserNextDay() {
        long newUserTimeStamp = LocalTimeStore.getInstance().getNewUserTimestamp(AppRuntimeEnv.get().getApplicationContext());
        long serverTimeMillis = DeviceUtils.getServerTimeMillis();
        boolean isNewUserNextDay = TimeUtils.isInPeriodAt(newUserTimeStamp, DeviceUtils.getServerTimeMillis(), 1);
        LogUtils.d("iMsg/MsgTimeUtils", "isNewUserNextDay: newUserTimeStamp -> ", Long.valueOf(newUserTimeStamp), ", serverTimeMillis -> ", Long.valueOf(serverTimeMillis), ", isNewUserNextDay -> ", Boolean.valueOf(isNewUserNextDay));
        return isNewUserNextDay;
    }

    // The split time follows the check interval: daily, hourly or every ten minutes.
    private static String getSplitTimeString() {
        long nowTime = DeviceUtils.getServerTimeMillis();
        // SimpleDateFormat uses the device's default time zone, so the split hour is in local
        // time.
        String nowTimeStr = new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(nowTime));
        String timeStr = "23:50:00";
        if (TimeUtils.CHECK_INTERVAL_MILLIS == 86400000) {
            timeStr = "23:50:00";
        } else if (TimeUtils.CHECK_INTERVAL_MILLIS == 3600000) {
            // For example, 14:23:05 becomes 14:50:00.
            timeStr = nowTimeStr.substring(0, 2) + ":50:00";
        } else if (TimeUtils.CHECK_INTERVAL_MILLIS == 600000) {
            // The first four characters keep the hour and the tens of minutes, so 14:23:05 becomes
            // 14:28:00. Any other interval keeps 23:50:00.
            timeStr = nowTimeStr.substring(0, 4) + "8:00";
        }
        return timeStr;
    }
}
