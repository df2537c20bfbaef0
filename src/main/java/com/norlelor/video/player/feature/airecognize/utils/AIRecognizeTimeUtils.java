package com.norlelor.video.player.feature.airecognize.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Times are judged against server time, not the device clock.
 */
@SuppressLint("LongLogTag")
public class AIRecognizeTimeUtils {

    public static long getServerTimeMillis() {
        return DeviceUtils.getServerTimeMillis();
    }

    /**
     * 判断时间戳(毫秒)是否为服务器时间的今天
     */
    public static boolean isToday(String createtime) {
        // Returns true only when createtime, in milliseconds, falls on the same calendar year and
        // day of year as the current server time. Both sides use the default time zone. An empty
        // value returns false.
        boolean ret = false;

        if (TextUtils.isEmpty(createtime)) {
            LogUtils.i("Player/AIRecognizeTimeUtils", "isToday=", ret);
            return false;
        }
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(DeviceUtils.getServerTimeMillis());
        pre.setTime(predate);
        try {
            Date cal = new Date(StringUtils.parseLong(createtime));
            Calendar cl = Calendar.getInstance();
            cl.setTime(cal);
            // The year is compared first because the same DAY_OF_YEAR comes round every year.
            if (cl.get(Calendar.YEAR) == pre.get(Calendar.YEAR)) {
                int diffDay = cl.get(Calendar.DAY_OF_YEAR)
                        - pre.get(Calendar.DAY_OF_YEAR);
                if (diffDay == 0) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            // An exception while parsing is logged, and the method returns false.
            LogUtils.i("Player/AIRecognizeTimeUtils",e,"");
        }
        LogUtils.i("Player/AIRecognizeTimeUtils", "isToday=", ret);
        return ret;
    }
}
