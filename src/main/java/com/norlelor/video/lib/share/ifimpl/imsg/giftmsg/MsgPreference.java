package com.norlelor.video.lib.share.ifimpl.imsg.giftmsg;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.utils.TimeUtils;

/**
 * All flags live in the "gift_msg" preference file. Gift-shown flags are keyed by the message id
 * as a decimal string.
 */
public class MsgPreference {
    public static boolean isGiftMsgShown(Context ctx, long msgId) {
        return new AppPreference(ctx, "gift_msg").getBoolean(String.valueOf(msgId), false);
    }

    public static void markGiftMsgShown(Context ctx, long msgId) {
        new AppPreference(ctx, "gift_msg").save(String.valueOf(msgId), true);
    }

    public static boolean isMsgPointShown(Context ctx) {
        return new AppPreference(ctx, "gift_msg").getBoolean("msg_point", false);
    }

    public static void markMsgPointShown(Context ctx) {
        new AppPreference(ctx, "gift_msg").save("msg_point", true);
    }

    public static boolean isRecommendNotifyToday(Context ctx) {
        AppPreference preference = new AppPreference(ctx, "gift_msg");
        boolean recommendNotified = preference.getBoolean("msg_recommend", false);
        // A missing time reads as -1. The result is true only when the flag is set and that time
        // falls within the current period.
        long recommendTime = preference.getLong("msg_recommend_time", -1);
        boolean today = TimeUtils.isWithinCurrentPeriod(recommendTime);
        LogUtils.d("iMsg/MsgPreference", "isRecommendNotify: recommendTime -> ", Long.valueOf(recommendTime), ", isToday -> ", Boolean.valueOf(today), ", recommend -> ", Boolean.valueOf(recommendNotified));
        return recommendNotified && today;
    }

    public static void markRecommendNotify(Context ctx) {
        AppPreference preference = new AppPreference(ctx, "gift_msg");
        // The flag is never cleared here, so only the saved time lets the notification lapse in
        // the next period.
        preference.save("msg_recommend", true);
        preference.save("msg_recommend_time", DeviceUtils.getServerTimeMillis());
    }

    public static int fetchDayStartCount(Context ctx) {
        AppPreference preference = new AppPreference(ctx, "gift_msg");
        int startCount = preference.getInt("msg_start_count", 0);
        long startTime = preference.getLong("msg_start_time", -1);
        boolean today = TimeUtils.isWithinCurrentPeriod(startTime);
        LogUtils.d("iMsg/MsgPreference", "fetchDayStartCount: startCount -> ", Integer.valueOf(startCount), ", startTime -> ", Long.valueOf(startTime), ", today -> ", Boolean.valueOf(today));
        // Returns 0 when no start time was ever stored or it belongs to an earlier period, and the
        // stored count otherwise.
        return startTime <= 0 ? 0 : !today ? 0 : startCount;
    }
}
