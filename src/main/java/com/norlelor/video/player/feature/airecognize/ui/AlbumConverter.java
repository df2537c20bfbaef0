package com.norlelor.video.player.feature.airecognize.ui;

import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VipInfo;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeAlbumInfo;

/**
 * Converts a recognition result into a tvapi Album.
 */
public class AlbumConverter {

    /**
     * mAlbum and its getDolby() value must be non-null, since both are dereferenced.
     */
    public static Album toAlbum(AIRecognizeAlbumInfo mAlbum) {
        Album internal = new Album();

        internal.order = mAlbum.getOrder();
        long qipuId = StringUtils.parseLong(mAlbum.getQipuId());
        // For album ids, the entry supplies the album name and the default episode supplies the
        // episode fields. Other ids treat the entry itself as the episode, and qpId falls back to
        // the qipu id when the album id is "0".
        if (getResourceType(qipuId) == EPGData.ResourceType.ALBUM) {
            internal.name = mAlbum.getName();
            internal.qpId = String.valueOf(mAlbum.getQipuId());
            if (mAlbum.getDefaultEpisode() != null) {
                internal.tvQid = mAlbum.getDefaultEpisode().getQipuId();
                internal.len = String.valueOf(mAlbum.getDefaultEpisode().getLength());
                internal.time = mAlbum.getDefaultEpisode().getPublishTime();
                internal.tvName = mAlbum.getDefaultEpisode().getName();
            }
        } else {
            internal.tvQid = String.valueOf(mAlbum.getQipuId());
            internal.qpId = StringUtils.equals(mAlbum.getAlbumId(), "0")
                    ? String.valueOf(mAlbum.getQipuId())
                    : String.valueOf(mAlbum.getAlbumId());
            internal.len = String.valueOf(mAlbum.getLength());
            internal.time = mAlbum.getPublishTime();
            internal.name = mAlbum.getAlbumName();
            internal.tvName = mAlbum.getName();
        }
        internal.exclusive = mAlbum.getIsExclusive();
        // Appends "720p_dolby", with a comma separator when stream already has content.
        if (mAlbum.getDolby().equals("1")) {
            if (internal.stream.length() == 0) {
                internal.stream = internal.stream + "720p_dolby";
            } else {
                internal.stream = internal.stream + ",720p_dolby";
            }
        }
        internal.chnId = StringUtils.parseInt(mAlbum.getChannelId());
        internal.tvPic = mAlbum.getPosterPic();
        internal.pic = mAlbum.getAlbumPic();
        internal.sourceCode = String.valueOf(mAlbum.getSourceCode());
        qipuId = StringUtils.parseLong(mAlbum.getQipuId());
        // Only VIDEO ids get type 0. Every other id gets 1, which getAlbumKind classifies as an
        // album kind.
        internal.type = getResourceType(qipuId) == EPGData.ResourceType.VIDEO ? 0 : 1;
        internal.isSeries = mAlbum.getIsSeries();
        internal.score = mAlbum.getScore();
        internal.tvsets = mAlbum.getTotal();
        internal.is3D = mAlbum.getIs3D();
        internal.tvCount = mAlbum.getCount();
        internal.initIssueTime = mAlbum.getInitIssueTime();
        internal.chnName = mAlbum.getChannelName();
        internal.shortName = mAlbum.getShortName();
        internal.score = mAlbum.getScore();
        if (mAlbum.getVipInfo() != null) {
            VipInfo vipinfo = new VipInfo();
            // Type 1 fills the album-level VIP fields and isPurchase. Otherwise the episode-level
            // fields and tvIsPurchase are filled. Either flag is 1 when any of vip, tvod or coupon
            // equals 1.
            if (internal.type == 1) {
                vipinfo.isVip = mAlbum.getVipInfo().getIsVip();
                vipinfo.isTvod = mAlbum.getVipInfo().getIsTvod();
                vipinfo.isCoupon = mAlbum.getVipInfo().getIsCoupon();
                vipinfo.payMarkUrl = mAlbum.getVipInfo().getPayMarkUrl();
                vipinfo.payMark = mAlbum.getVipInfo().getPayMark();
                internal.isPurchase = vipinfo.isVip == 1 || vipinfo.isTvod == 1
                        || vipinfo.isCoupon == 1 ? 1 : 0;
            } else {
                vipinfo.epIsVip = mAlbum.getVipInfo().getIsVip();
                vipinfo.epIsTvod = mAlbum.getVipInfo().getIsTvod();
                vipinfo.epIsCoupon = mAlbum.getVipInfo().getIsCoupon();
                vipinfo.epPayMarkUrl = mAlbum.getVipInfo().getPayMarkUrl();
                vipinfo.epPayMark = mAlbum.getVipInfo().getPayMark();
                internal.tvIsPurchase = vipinfo.epIsVip == 1 || vipinfo.epIsTvod == 1
                        || vipinfo.epIsCoupon == 1 ? 1 : 0;
            }
            internal.vipInfo = vipinfo;
        }
        internal.epVipType = mAlbum.getVipType();
        internal.vipType = mAlbum.getVipType();
        internal.dynamicRanges = mAlbum.getHdr();
        internal.drm = mAlbum.getDrm();
        internal.contentType = TVApiTool.getContentType(mAlbum.getContentType(),
                StringUtils.parseInt(	mAlbum.getChannelId())).getValue();
        // isFlower is 1 only when the resolved contentType is 4.
        internal.isFlower = internal.contentType == 4 ? 1 : 0;
        internal.superId = StringUtils.parseLong(mAlbum.getSuperId());
        return internal;
    }

    /**
     * Negative ids give DIY. Otherwise the last two decimal digits pick the type, e.g. 123401
     * gives ALBUM and 123400 gives VIDEO. Unlisted suffixes give DEFAULT.
     */
    private static EPGData.ResourceType getResourceType(long qpid) {
        if (qpid < 0L) {
            return EPGData.ResourceType.DIY;
        }
        int type = (int)(qpid % 100L);
        switch (type) {
            case 1:
            case 8:
                return EPGData.ResourceType.ALBUM;
            case 2:
                return EPGData.ResourceType.COLLECTION;
            case 5:
                return EPGData.ResourceType.PERSON;

            case 0:
            case 7:
                return EPGData.ResourceType.VIDEO;
            case 22:
                return EPGData.ResourceType.LIVE_CHANNEL;
            case 23:
                return EPGData.ResourceType.LIVE;
            case 12:
                return EPGData.ResourceType.RESOURCE_GROUP;
        }
        return EPGData.ResourceType.DEFAULT;
    }

}
