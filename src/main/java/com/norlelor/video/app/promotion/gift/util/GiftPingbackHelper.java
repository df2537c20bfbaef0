package com.norlelor.video.app.promotion.gift.util;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static builders for gift pingbacks, all sent through postPingBackToLongYuan.
 */
public class GiftPingbackHelper {
    private static final String TAG = "QGift/GiftPingbackHelper";

    public static void sendWelcomeClick() {
        PingBackParams params = new PingBackParams();
        params.add("t", "20").add("rpage", "activity_welcome").add("block", "activity_welcome").add("rseat", "2").add("c1", "").add("r", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void sendWelcomeShow() {
        PingBackParams params = new PingBackParams();
        params.add("t", "21").add("bstp", "1").add("qtcurl", "activity_welcome").add("block", "activity_welcome").add("rseat", "2");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void sendNewUserCheck(String type) {
        //新用户时间戳
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long timeStamp = ModuleApiProvider.getHomePingbackApi().getNewUserTimeStamp();
        // Stays "-1" unless the stored new-user timestamp is positive.
        String newUserTimeStamp = "-1";
        if (timeStamp > 0) {
            newUserTimeStamp = format.format(new Date(timeStamp));
        }


        // Today's date comes from server time, not the device clock.
        Date now = new Date(DeviceUtils.getServerTimeMillis());


        PingBackParams params = new PingBackParams();
        params.add("ct", "160810_rcvmsg").
                add("t", "11").
                add("a", "998").
                add("check_new_user", type).add("new_user_date", newUserTimeStamp + "_" + format.format(now));

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /***
     * 立即开启的展示Pingback
     */
    public static void sendAutoStartShow(){
        LogUtils.d(TAG,"sendNewUserActivityAutoStartShowPingback");
        PingBackParams params = new PingBackParams();
        params.add("t", "21").add("qtcurl", "activity_newuser").add("block", "立即开启").add("c1", "").add("r", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /***
     * 立即开启的点击Pingback
     */
    public static void sendAutoStartClick(){
        LogUtils.d(TAG,"sendNewUserActivityAutoStartClickPingback");
        PingBackParams params = new PingBackParams();
        params.add("t", "20").add("rpage", "activity_newuser").add("block", "activity_newuser").add("rseat", "立即开启").add("c1", "").add("r", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
