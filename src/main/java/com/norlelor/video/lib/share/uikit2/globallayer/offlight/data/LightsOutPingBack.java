package com.norlelor.video.lib.share.uikit2.globallayer.offlight.data;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightController;

public class LightsOutPingBack
{
    /**
     * Set by refreshPendingFlag and reset by consumePendingFlag, so each refresh yields true at
     * most once.
     */
    private static boolean pendingShown = false;

    public static void sendPingBack()
    {
        PingBackParams okParams = new PingBackParams();
        okParams.add("t", "21")
        .add("qtcurl", "lightsout")
        .add("block", "lightsout");
        PingBack.getInstance().postPingBackToLongYuan(okParams.build());
    }

    /**
     * 读取并清除记录的显示状态
     * @return 记录的显示状态
     */
    public static boolean consumePendingFlag() {
        boolean ret = pendingShown;
        pendingShown = false;
        return ret;
    }

    public static void refreshPendingFlag() {
        pendingShown = OffLightController.getInstance().isShowing();
    }
}
