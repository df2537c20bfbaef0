package com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.plugin;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VipInfo;

/**
 * 合作方视频详情model
 */
public class PartnerVideoModel extends Album {
    public String extendStr; // 合作方视频id等参数，拉起合作方视频需要的参数

    public PartnerVideoModel() {
        // vipInfo is created up front so that setEpPayMarkUrl() can write to it without a null
        // check.
        vipInfo = new VipInfo();
    }

    public String getAlbumId() {
        // Never returns null. A null or empty qpId comes back as "", and getVideoId() does the
        // same for tvQid.
        return TextUtils.isEmpty(qpId) ? "" : qpId;
    }

    public String getVideoId() {
        return TextUtils.isEmpty(tvQid) ? "" : tvQid;
    }

    public void setEpPayMarkUrl(String url) {
        vipInfo.epPayMarkUrl = url;
    }

}
