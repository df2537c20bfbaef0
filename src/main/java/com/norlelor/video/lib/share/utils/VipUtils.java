package com.norlelor.video.lib.share.utils;

import com.norlelor.tvapi.tv3.result.model.EPGData;

public class VipUtils {
    /**
     * True when any one of the four flags equals 1. A null EPGData or a null vipInfo yields false.
     */
    public static boolean isVip(EPGData epgData) {
        return epgData != null && epgData.vipInfo != null && (epgData.vipInfo.isVip == 1 || epgData.vipInfo.isTvod == 1 || epgData.vipInfo.isCoupon == 1 || epgData.vipInfo.isPkg == 1);
    }
}
