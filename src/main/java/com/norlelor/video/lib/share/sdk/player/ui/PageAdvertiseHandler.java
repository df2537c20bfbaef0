package com.norlelor.video.lib.share.sdk.player.ui;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class PageAdvertiseHandler {
    /**
     * Only codes 101 and 102 can send a pingback; other codes are just logged. A non-Integer extra
     * throws ClassCastException.
     */
    public static void handleAdState(int what, Object extra) {
        LogUtils.d("OnPageAdvertiseStateChangeListener", "onPageAdShow(what:", Integer.valueOf(what), ", extra:", extra);
        switch (what) {
            case 101:
                // Missing extra falls back to ad id 0
                AdManager.getInstance().sendAdPingback(8, extra != null ? ((Integer) extra).intValue() : 0, null, 3);
                return;
            // Unlike 101, a null extra sends nothing here.
            case 102:
                if (extra != null) {
                    AdManager.getInstance().sendAdPingback(8, ((Integer) extra).intValue(), null, 3);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
