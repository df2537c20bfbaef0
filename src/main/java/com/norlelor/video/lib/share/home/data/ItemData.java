package com.norlelor.video.lib.share.home.data;

import android.graphics.drawable.Drawable;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

/**
 * Mutable display model for a home item; public fields are written directly. Private fields with
 * only a setter are read in this class solely by toString.
 */
public class ItemData extends ItemDataSource {

    public boolean isCarouselChannel = false;
    /**
     * A string id defaulting to "", kept separately from the int channelId.
     */
    public String carouselChannelId = "";
    public boolean circleHasTitle = true;
    public boolean isVipTab = false;
    
    private ItemDataType itemDataType = ItemDataType.NONE;

    public boolean isHighlighted = false;

    public boolean isDuBo = false;

    public boolean isSubject = false;

    public boolean isHidden = false;

    public boolean isNeedRefresh = false;

    public boolean isRanked = false;

    public boolean isToBeOnline = false;

    public boolean isPlaying = false;

    /** Right-top corner: the HD mark (wins over the others). */
    public boolean isHdCorner = false;

    /** Right-top corner: the prevue (trailer) mark. */
    public boolean isPrevue = false;

    /** The free-to-pay mark, shown only where the build offers free-to-pay. */
    public boolean isFreeCorner = false;

    /** The paid (VIP) mark of the label (corner index 9 of the corner provider). */
    public boolean cornerInfo = false;

    /** The item's image url. */
    public String image;

    public String pingbackTabSrc = "";

    public String pageUrl = "";

    private String iconUrl;
    private int iconRes;
    public int sortIndex;

    private Drawable mIconDrawable;
    private int appId = 0;
    private String appPackageName;
    private int appItemType;
    private String onlineTime;
    private String albumId;
    private String downloadUrl;
    private int tabNo;
    private String liveId;
    /**
     * Starts as "", but setExtraInfo can replace it with null.
     */
    private String extraInfo = "";
    private Channel channel;

    private int width;
    private int high;
    private int channelId;

    public int displayMode;
    public int rankedNum;
    public int rankPosition;

    public boolean isShowScore;

    public int rankLevel;

    public String subtitle;

    public String score;

    public int layoutType;

    public boolean isShowRBDes1;

    public String desL1RBString;

    public ChannelLabel channelLabel;
    public String postImageUrl;
    public String tvImageUrl;
    public String label;
    public String vipUrl;
    private int tabWidth;

    private Album mHistoryInfoAlbum;
    public WidgetChangeStatus status;

    public int getTabNo() {
        return tabNo;
    }

    public void setTabNo(int tabNo) {
        this.tabNo = tabNo;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setIconRes(int res) {
        iconRes = res;
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public Album getHistoryInfoAlbum() {
        return mHistoryInfoAlbum;
    }

    @Override
    public String toString() {
        // Lists most fields for logging. isHighlighted, isHidden, isNeedRefresh, sortIndex,
        // albumId, extraInfo, displayMode, rankPosition, rankLevel, subtitle, layoutType, label
        // and tabWidth are left out.
        return "ItemData [mTitle=" + title + ", mChannelLabel=" + channelLabel + ", mItemDataType=" + itemDataType
                + ", mImage=" + image + ", isCarouselChannel=" + isCarouselChannel + ", carouselChannelId="
                + carouselChannelId + ", circleHasTitle=" + circleHasTitle + ", isVipTab=" + isVipTab + ", mStatus="
                + status + ", mWidth=" + width + ", mHigh=" + high + ", mChnId=" + channelId + ", vipUrl=" + vipUrl
                + ", isDuBo=" + isDuBo + ", isSubject=" + isSubject + ", isRanked=" + isRanked + ", isPlaying="
                + isPlaying + ", isToBeOnline=" + isToBeOnline + ", rankedNum=" + rankedNum + ", isShowScore="
                + isShowScore + ", score=" + score + ", isShowRBDes1=" + isShowRBDes1 + ", desL1RBString="
                + desL1RBString + ", mPostImageUrl=" + postImageUrl + ", mTVImageUrl=" + tvImageUrl
                + ", pingbackTabSrc=" + pingbackTabSrc + ", pageUrl=" + pageUrl + ", mIconUrl=" + iconUrl
                + ", mIconRes=" + iconRes + ", mIconDrawable=" + mIconDrawable + ", appId=" + appId
                + ", appPackageName=" + appPackageName + ", mAppItemType=" + appItemType + ", mOnlineTime="
                + onlineTime + ", mTabNo=" + tabNo + ", mLiveId=" + liveId + ", mChannel=" + channel
                + ", mDownloadUrl=" + downloadUrl + ", mHistoryInfoAlbum=" + mHistoryInfoAlbum;
    }

    public ItemDataType getItemDataType() {
        return itemDataType;
    }

    /**
     * Accepts null, in which case getItemDataType returns null instead of the NONE default.
     */
    public void setItemDataType(ItemDataType _itemDataType) {
        itemDataType = _itemDataType;
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * Independent of the Channel set by setChannel; nothing keeps the two in step.
     */
    public void setChannelId(int _channelId) {
        channelId = _channelId;
    }

    public void setIconUrl(String url) {
        iconUrl = url;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setExtraInfo(String info) {
        this.extraInfo = info;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
}
