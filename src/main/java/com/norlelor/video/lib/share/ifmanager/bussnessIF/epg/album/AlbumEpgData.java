package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album;

import com.norlelor.tvapi.tools.DateLocalThread;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VipInfo;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.LivePlayingType;
import com.norlelor.tvapi.tv3.result.model.EPGData.ResourceType;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumEpgData {
    private EPGData epgData;
    private long startMillis;
    private long endMillis;

    public AlbumEpgData(EPGData data) {
        epgData  =data;
    }
    
    public EPGData getEpg() {
        return epgData;
    }

    /**
     * Returns null when epgData is null, an empty list when it is not LIVE, and otherwise exactly
     * one album.
     */
    public List<Album> getLiveAlbumList() {
        List<Album> result = null;

        if (epgData != null) {
            result = new ArrayList<Album>();

            if (epgData.getType() == EPGData.ResourceType.LIVE) {
                Album tmpAlbum = new Album();
                tmpAlbum.qpId = String.valueOf(epgData.getAlbumId());
                tmpAlbum.tvQid = String.valueOf(epgData.getTvQid());
                tmpAlbum.live_channelId = String.valueOf(epgData.liveChnId);
                tmpAlbum.name = epgData.name;
                tmpAlbum.shortName = epgData.focus;
                tmpAlbum.isLive = 1; // for live
                tmpAlbum.type = 0;
                tmpAlbum.sliveTime = epgData.startTime;
                tmpAlbum.eliveTime = epgData.endTime;

                if (epgData.kvPairs != null) {
                    tmpAlbum.tv_livecollection = epgData.kvPairs.tv_livecollection;
                    tmpAlbum.tv_livebackground = epgData.kvPairs.tv_livebackground;
                    tmpAlbum.desc = epgData.kvPairs.tv_livedesc;
                    // This call also stores startMillis and endMillis on this object as a side
                    // effect.
                    tmpAlbum.mLivePlayingType = getLivePlayingType();

                    tmpAlbum.sliveTime = epgData.startTime;
                    tmpAlbum.eliveTime = epgData.endTime;
                }

                tmpAlbum.liveType = epgData.type;

                tmpAlbum.tvPic = epgData.posterPic;
                tmpAlbum.pic = epgData.albumPic;

                if (epgData.vipInfo != null) {
                    VipInfo vipInfo = new VipInfo();

                    // Type 1 fills the album-level VIP fields and isPurchase. Any other type fills
                    // the ep-prefixed fields and tvIsPurchase instead.
                    if (epgData.type == 1) {
                        vipInfo.isVip = epgData.vipInfo.isVip;
                        vipInfo.isTvod = epgData.vipInfo.isTvod;
                        vipInfo.isCoupon = epgData.vipInfo.isCoupon;
                        vipInfo.payMarkUrl = epgData.vipInfo.payMarkUrl;
                        vipInfo.payMark = epgData.vipInfo.payMark;

                        // The album counts as purchasable when any one of vip, tvod or coupon
                        // equals 1. For example, 0/1/0 gives 1.
                        tmpAlbum.isPurchase = ((vipInfo.isVip == 1) || (vipInfo.isTvod == 1) || (vipInfo.isCoupon == 1)) ? 1
                                : 0;
                    } else {
                        vipInfo.epIsVip = epgData.vipInfo.isVip;
                        vipInfo.epIsTvod = epgData.vipInfo.isTvod;
                        vipInfo.epIsCoupon = epgData.vipInfo.isCoupon;
                        vipInfo.epPayMarkUrl = epgData.vipInfo.payMarkUrl;
                        vipInfo.epPayMark = epgData.vipInfo.payMark;

                        tmpAlbum.tvIsPurchase = ((vipInfo.epIsVip == 1)
                                || (vipInfo.epIsTvod == 1)
                                || (vipInfo.epIsCoupon) == 1) ? 1 : 0;
                    }

                    tmpAlbum.vipInfo = vipInfo;

                    // If the conversion throws, payMarkType keeps its default value and only a
                    // debug line is logged.
                    try {
                        tmpAlbum.payMarkType = TVApiTool
                                .getPayMarkType(Integer.valueOf(epgData.vipInfo.payMark));
                    } catch (Exception exception) {
                        LogUtils.d("AlbumEpgData", "parseInt(): error");
                    }
                }

                tmpAlbum.chnId = epgData.chnId;
                tmpAlbum.epVipType = epgData.vipType;

                result.add(tmpAlbum);
            }
        }

        return result;
    }

    /**
     * Unlike getLiveAlbumList this method has no null guard, so epgData must be non-null. It
     * always returns a list with one album.
     */
    public List<Album> getLiveFlowerList() {
        List<Album> result = new ArrayList<Album>();
        Album tmpAlbum = new Album();
        tmpAlbum.qpId = String.valueOf(epgData.getAlbumId());
        tmpAlbum.tvQid = String.valueOf(epgData.getTvQid());
        tmpAlbum.name = epgData.name;
        tmpAlbum.len = String.valueOf(epgData.len);
        tmpAlbum.isLive = 0;
        tmpAlbum.isFlower = 1;
        tmpAlbum.type = 0;
        result.add(tmpAlbum);

        return result;
    }

    /**
     * Classifies the item against server time. Now before start gives BEFORE, start up to but not
     * including end gives PLAYING, and anything later gives END. With start 1000 and end 2000, now
     * 1500 is PLAYING and now 2000 is END.
     */
    public LivePlayingType getLivePlayingType() {

        LivePlayingType playingType;

        if (!epgData.getType().equals(ResourceType.LIVE)) {
            playingType = LivePlayingType.DEFAULT;
        } else {
            // The parsed bounds are kept in fields as well as being used here.
            startMillis = StringUtils.parseLong(epgData.startTime);
            endMillis = StringUtils.parseLong(epgData.endTime);
            final long currentMillis = DeviceUtils.getServerTimeMillis();

            if (currentMillis < startMillis) {
                // before play
                playingType = LivePlayingType.BEFORE;
            } else if (currentMillis < endMillis) {
                // in play
                playingType = LivePlayingType.PLAYING;
            } else {
                playingType = LivePlayingType.END;
            }
        }
        return playingType;
    }

    /**
     * Returns 0 when the text cannot be parsed, so callers cannot tell a failure from the epoch.
     */
    public long formatTime(String time) {
        long millis = 0;
        try {
            millis = DateLocalThread.parseYH(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }
}
