/*
 * The fastjson-mapped record of one album or episode: the public fields are filled from the
 * answer's keys by name, and the getters marked serialize=false stay out of toJsonObject's output.
 * The pay checks read the album-level vipInfo and purchase fields when type is AlbumType.ALBUM,
 * and the episode-level ones otherwise. Many fields keep the server's raw strings and ints; the
 * getters turn some of them into enums, flags and formatted dates. copy gives a separate Album
 * whose vipInfo can be changed without touching the original.
 */
package com.norlelor.tvapi.tv2.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.tools.DateLocalThread;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.tvapi.type.LivePlayingType;
import com.norlelor.tvapi.type.PayMarkType;

import java.util.Date;

/**
 * 专辑/视频: one album or one of its episodes. qpId is the album id, tvQid the episode id. type
 * is an AlbumType value and contentType a ContentType value.
 */
public class Album extends Model implements Cloneable {
    private static final long serialVersionUID = 1L;

    public String qpId;
    public String tvQid;
    public String vid;
    public String name;
    public String tvName;
    public String shortName;
    public String desc;
    public String pic;
    public String tvPic;
    public String albumPic2;
    public String himg;
    public String vimg;
    public String imageGif;
    public String videoImageUrl;
    public int chnId;
    public String chnName;
    public int type;
    /**
     * Defaults to the feature film value, so an answer without contentType reads as a feature
     * film.
     */
    public int contentType = ContentType.FEATURE_FILM.getValue();
    public int isSeries;
    public int tvsets;
    public int tvCount;
    public int order;
    public String time;
    public String len;
    /**
     * Starts at -1 rather than 0, so an answer that leaves the field out can be told apart from
     * one that sends 0.
     */
    public int playTime = -1;
    public String sourceCode;
    public String source;
    public String stream = "";
    public String score;
    public String focus;
    public String tag;
    public String subTitle;
    public String initIssueTime;
    public String businessTypes;
    public String vipType;
    public String epVipType;
    public VipInfo vipInfo;
    /**
     * When set, this overrides the pay mark derived from vipInfo; see getPayMarkType.
     */
    public PayMarkType payMarkType;
    public int isPurchase;
    public int tvIsPurchase;
    public int exclusive;
    public String strategy;
    public int is3D;
    public int isFlower;
    public String drm;
    public String dynamicRanges;
    public int isFinish;
    public long superId;
    public String superName;
    public long positiveId;
    /**
     * Starts at -1 for the same reason as playTime.
     */
    public int interactType = -1;
    public String hot;
    public int hotSwitch;
    public String dance;
    public int unlockable;
    public int unlocked;
    public int lockAlbum;
    public int c1;
    public String doc_id;
    public JSONObject recItemV2;
    public Cast cast;
    public String actor;
    public String director;
    public String area;
    public String bkt;
    public String site;
    public String addTime;
    public String albumFrom;
    public String card;
    public String cnPubDate;
    public String docs;
    public String epProbation;
    public String indiviDemand;
    public String isDownload;
    public String isIntent;
    public String isNew;
    public String key;
    public String playUrl;
    public String url;
    public int pos;
    public String prevues;
    public String recoms;
    public String videos;
    public String vidl;
    public String qisost;
    public String qisoURL;
    public String searchtime;
    public String viewerShip;
    public String vType;
    public String pCount;
    public String subKey;
    public String subType;
    public String eventId;
    public String watermark;

    // live
    public int isLive;
    public String liveNumber;
    public String live_channelId;
    public String program_id;
    public int liveType;
    public LivePlayingType mLivePlayingType;
    public String sliveTime;
    public String eliveTime;
    public int startTime;
    public int endTime;
    public boolean end;
    public String tv_livebackground;
    public String tv_livecollection;

    /**
     * The feature film album of a short video, when it has one.
     */
    public Album longVideoEpg;

    @JSONField(serialize = false)
    public AlbumType getType() {
        // An unknown type value reads as VIDEO; the int field itself keeps the raw value.
        for (AlbumType albumType : AlbumType.values()) {
            if (albumType.getValue() == type) {
                return albumType;
            }
        }
        return AlbumType.VIDEO;
    }

    @JSONField(serialize = false)
    public ContentType getContentType() {
        return TVApiTool.getContentType(contentType, chnId);
    }

    public boolean isSeries() {
        return isSeries == 1;
    }

    /**
     * Source albums (variety shows and the like) have a source code: their episodes go by date
     * rather than by number.
     */
    public boolean isSourceType() {
        // An empty code and "0" both count as having no source code.
        return !StringUtils2.isAllEmpty(sourceCode) && !"0".equals(sourceCode);
    }

    @JSONField(serialize = false)
    public String getSource() {
        return sourceCode;
    }

    public boolean isVipForAccount() {
        // The field checked depends on type: isVip for an album, epIsVip for anything else. A
        // missing vipInfo gives false. isSinglePay and isCoupon below make the same choice.
        return vipInfo != null && (type == AlbumType.ALBUM.getValue() ? vipInfo.isVip : vipInfo.epIsVip) == 1;
    }

    public boolean isSinglePay() {
        return vipInfo != null && (type == AlbumType.ALBUM.getValue() ? vipInfo.isTvod : vipInfo.epIsTvod) == 1;
    }

    public boolean isCoupon() {
        return vipInfo != null && (type == AlbumType.ALBUM.getValue() ? vipInfo.isCoupon : vipInfo.epIsCoupon) == 1;
    }

    public boolean isVipVideo() {
        // True when any one of the three pay kinds is set; for example, an episode with only
        // epIsCoupon = 1 counts as a VIP video.
        return isVipForAccount() || isSinglePay() || isCoupon();
    }

    public boolean isPurchase() {
        // Same album-or-episode choice: isPurchase for an album, tvIsPurchase otherwise.
        return (type == AlbumType.ALBUM.getValue() ? isPurchase : tvIsPurchase) == 1;
    }

    public boolean isLiveProgram() {
        return isLive == 1;
    }

    public boolean isExclusivePlay() {
        return exclusive == 1;
    }

    public boolean isFlower() {
        return isFlower == 1;
    }

    public boolean is3D() {
        return is3D == 1;
    }

    /**
     * The drm field lists the drm types of the streams, e.g. "2,3"; the highest one is returned,
     * 0 when there is none.
     */
    @JSONField(serialize = false)
    public int getDrmType() {
        int drmType = 0;
        if (!StringUtils2.isAllEmpty(drm)) {
            // Each comma-separated part is trimmed and parsed, and a part that is not a number is
            // skipped. So "2, x,3" gives 3 and "x" gives 0. A negative value never beats the
            // starting value of 0.
            for (String part : drm.split(",")) {
                try {
                    drmType = Math.max(drmType, Integer.parseInt(part.trim()));
                } catch (NumberFormatException e) {
                    // not a drm type
                }
            }
        }
        return drmType;
    }

    @JSONField(serialize = false)
    public PayMarkType getPayMarkType() {
        // An explicitly set payMarkType wins. Otherwise the album's or episode's pay mark string
        // from vipInfo is mapped by PayMarkType.getPayMarkType.
        if (payMarkType != null) {
            return payMarkType;
        }
        if (vipInfo == null) {
            return PayMarkType.DEFAULT;
        }
        return PayMarkType.getPayMarkType(type == AlbumType.ALBUM.getValue() ? vipInfo.payMark : vipInfo.epPayMark);
    }

    public String getScore() {
        return score;
    }

    @JSONField(serialize = false)
    public String getAlbumSubName() {
        return name;
    }

    @JSONField(serialize = false)
    public String getAlbumSubTvName() {
        return tvName;
    }

    /**
     * initIssueTime ("yyyy-MM-dd") written as "yyyy年MM月dd日"; "" when it can't be read.
     */
    @JSONField(serialize = false)
    public String getInitIssueTimeFormat() {
        try {
            // Both steps use the default time zone, so the day survives the round trip through
            // epoch milliseconds. The catch is on Exception rather than only ParseException, so a
            // null initIssueTime, for which the parse throws an unchecked exception, also gives
            // "".
            return DateLocalThread.formatY2(new Date(DateLocalThread.getTime(initIssueTime)));
        } catch (Exception e) {
            return "";
        }
    }

    public JSONObject toJsonObject() {
        // JSON.toJSON turns a bean into a JSONObject, which is why the cast holds. The getters
        // marked serialize=false add nothing to the result.
        return (JSONObject) JSON.toJSON(this);
    }

    /**
     * A copy that shares nothing changeable with this album but the nested models it doesn't own
     * (cast, recItemV2, longVideoEpg).
     */
    public Album copy() {
        try {
            // Object.clone copies every field as is, so only the reassignment of vipInfo below
            // separates the two. Any other field that holds a changeable object stays shared
            // unless it is copied here too.
            Album copy = (Album) clone();
            if (vipInfo != null) {
                copy.vipInfo = vipInfo.copy();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Album implements Cloneable, so clone cannot throw here; the AssertionError marks
            // that case as impossible.
            throw new AssertionError(e);
        }
    }
}
