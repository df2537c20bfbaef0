package com.norlelor.video.app.player.data.provider.carousel;

import com.norlelor.video.lib.share.sdk.player.data.carousel.CacheDataItem;

/**
 * 一个频道的详情缓存的model
 */
public class CarouselChannelDetailCacheModel {

    /*频道id*/
    private String mChannelId;

    /*频道详情*/
    private CacheDataItem mDetail;

    /*更新时间*/
    private long mUpdateTime;

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public CacheDataItem getDetail() {
        return mDetail;
    }

    public void setDetail(CacheDataItem detail) {
        this.mDetail = detail;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    /**
     * Holds SystemClock.elapsedRealtime() milliseconds as set by ChannelDetailCache, so compare it
     * only with values from that clock.
     */
    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints only the identity hash and the detail; the channel id and update time are left
        // out.
        sb.append("ChannelDetailCacheModel@").append(Integer.toHexString(this.hashCode())).append("{");
        sb.append(", mDetail=").append(mDetail);
        sb.append("}");
        return sb.toString();
    }

}
