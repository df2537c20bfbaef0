package com.norlelor.video.app.epg.autostart;

import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AutoStartUtils {

    /**
     * Returns true when the current server time falls on a later calendar day than lastTime. A
     * non-empty "autostart_timer_debug" string switches to a minute-based interval instead.
     */
    public static boolean isDayGapped(long lastTime) {
        boolean result = false;
        long curTime = DeviceUtils.getServerTimeMillis();
        LogUtils.d("AutoStartUtils", "hasDayGapped: " + lastTime + ",curTime: " + curTime);
        String tempDays = SecretManager.getInstance().getStringValue("autostart_timer_debug");
        LogUtils.d("AutoStartUtils", "timerDebug: " + tempDays);
        if (StringUtils.isEmpty(tempDays)) {

            Date lastDate = new Date(lastTime);
            Date currentDate = new Date(curTime);
            LogUtils.d("AutoStartUtils", "hasGappedDay lastDate =  " + lastDate + " curDate = " + currentDate);
            try {
                // Formatting to yyyy-MM-dd and parsing back drops the time of day. For example,
                // 23:59 followed by 00:01 the next day gives true, while 00:01 and 23:59 on the
                // same date gives false.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date oldDate = df.parse(df.format(lastDate));
                Date nowDate = df.parse(df.format(currentDate));
                result = nowDate.after(oldDate);

            } catch (Exception e) {
                // A parse failure leaves the result false.
                LogUtils.d("AutoStartUtils", "hasGappedDay error" + e);
            }
            LogUtils.d("AutoStartUtils", "hasGappedDay result = " + result);
            return result;
        } else {
            // 调试值形如 "N分"，按分钟计算间隔
            String dayCount = "";
            int indexOf = tempDays.indexOf('分');
            long totalMills = 0;
            if (indexOf > 0) {
                LogUtils.d("AutoStartUtils", "indexOf: " + indexOf);
                dayCount = tempDays.substring(0, indexOf);
                try {
                    // For example, "5分" gives 300000 ms. Non-numeric text, a missing '分', or '分'
                    // at index 0 all leave the interval at 0, so any elapsed time of 0 or more
                    // passes.
                    totalMills = Integer.valueOf(dayCount) * 60 * 1000 ;
                    LogUtils.d("AutoStartUtils", "OneDayMills: " + totalMills);
                } catch (Exception e) {
                    LogUtils.d("AutoStartUtils", "valueOf exception: " + e.getMessage());
                }
            }
            LogUtils.d("AutoStartUtils", "totalMills: " + totalMills);
            result =curTime - lastTime >= totalMills;
            return result;
        }
    }
}
