package com.norlelor.video.lib.share.pingback;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class SubscribePingback {

    /**
     * Nothing is sent when s1 is null.
     */
    public static void postBindDeviceSuccess(String s1) {
        String rtag = "H5PingbackUtils";

        if (s1 == null) {
            LogUtils.e(rtag, "s1 is null, do not postBindDeviceIdSuccessPingback");
            return;
        }

        PingBackParams params = new PingBackParams();
        params.add("t", "5")
                .add("a", "device_wxbind")
                .add("s1", s1);

        PingBack.getInstance().postPingBackToLongYuan(params.build());
        LogUtils.d(rtag, "postBindDeviceIdSuccessPingback");
    }

    public static void postSubscribe(int type, String id) {
        postSubscribePingback(type, id);
    }

    private static void postSubscribePingback(int type, String id) {
        String a = "sub_wechat";

        // Type 1 gives "order_wechat". Every other type gives "sub_wechat". A null id is still
        // sent.
        if (type == 1) {
            a = "order_wechat";
        }

        PingBackParams params = new PingBackParams();
        params.add("t", "5")
                .add("a", a)
                .add("s1", id);

        PingBack.getInstance().postPingBackToLongYuan(params.build());
        LogUtils.d(TAG, "postSubscribePingback, a = ", a, ", s1 = ", id);
    }

    public static void postBindPingback(int type, boolean isBindDevice) {
        String o_s_type = "";

        // Types other than 1 and 2 send an empty s1.
        if (type == 1) {
            o_s_type = "order";
        } else if (type == 2) {
            o_s_type = "sub";
        }

        String a;

        // isBindDevice picks between the device bind and the uid bind action.
        if (isBindDevice) {
            a = "device_wxbind";
        } else {
            a = "uid_wxbind";
        }

        PingBackParams params = new PingBackParams();
        params.add("t", "5")
                .add("a", a)
                .add("s1", o_s_type);

        PingBack.getInstance().postPingBackToLongYuan(params.build());
        LogUtils.d(TAG, "postSubscribePingback, a = ", a, ", s1 = ", o_s_type);
    }

    private static final String TAG = "SubScribeHelper";
}
