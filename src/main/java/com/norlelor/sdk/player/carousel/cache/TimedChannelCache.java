package com.norlelor.sdk.player.carousel.cache;

import com.norlelor.data.carousel.CarouselInfo;
import com.norlelor.sdk.player.utils.LogUtils;

/**
 * 按时间失效的频道列表缓存
 */
class TimedChannelCache implements IChannelCache {
    private CarouselInfo channelInfo;
    private long updateTime = 0;
    private final long expireMillis;

    public TimedChannelCache(long expiredMillis) {
        expireMillis = expiredMillis;
    }

    @Override
    public CarouselInfo getCarouselInfo() {
        // An expired value is dropped on read, so reads miss until the next update.
        if (channelInfo != null && isExpired()) {
            channelInfo = null;
        }
        if (channelInfo != null) {
            LogUtils.d("Carousel/Cache/ChannelCache", "getCarouselInfo cache valid");
        }
        return channelInfo;
    }

    private boolean isExpired() {
        // Uses device time, not server time. An age exactly equal to expireMillis still counts as
        // valid.
        return System.currentTimeMillis() - updateTime > expireMillis;
    }

    @Override
    public void updateCarouselInfo(CarouselInfo info) {
        // Storing null also clears the cache.
        updateTime = System.currentTimeMillis();
        channelInfo = info;
    }
}
