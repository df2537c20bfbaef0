package com.norlelor.video.app.epg.home.widget.vipFloatingLayer;

import com.norlelor.video.lib.share.common.model.SearchVipEntryModel;

/**
 * Process-wide holder for the layer's configuration. It is read by the view and by the pingbacks.
 * Its fields are written by other code.
 */
public class VipFloatingLayerData {
    public SearchVipEntryModel vipEntry;
    public String imageUrl;
    public String jumpType;
    public String extraInfo;

    public String qpId;
    public String tvQid;

    public String countDownSeconds;
    public String validDays;
    public String pingBackFc;
    public String pingBackFv;
    public String blockPart1;
    public String blockPart2;
    public String blockPart3;
    public String subTitle;

    public String extraParamA;
    public String extraParamB;
    public long startDay;//浮层开始展示日期
    public String extraParamC;
    public String extraParamD;
    public String extraParamE;

    /**
     * Created on first getInstance. JVM class initialisation makes it a single instance across
     * threads.
     */
    private static class InstanceHolder{
        private static VipFloatingLayerData instance = new VipFloatingLayerData();
    }

    public static VipFloatingLayerData getInstance(){
        return InstanceHolder.instance;
    }

    public boolean isVipEntryValid() {
        return vipEntry != null && vipEntry.isValid();
    }

    public SearchVipEntryModel getVipEntry() {
        return vipEntry;
    }

    /**
     * Leaves startDay and the extraParam fields untouched.
     */
    public void clear() {
        imageUrl = null;
        jumpType = null;
        extraInfo = null;
        qpId = null;
        tvQid = null;
        countDownSeconds = null;
        validDays = null;
        pingBackFc = null;
        pingBackFv = null;
        blockPart1 = null;
        blockPart2 = null;
        blockPart3 = null;
        subTitle = null;
        vipEntry = null;
    }
}
