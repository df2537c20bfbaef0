/*
 * Package-private contract to read and replace the cached CarouselInfo.
 */
package com.norlelor.sdk.player.carousel.cache;

import com.norlelor.data.carousel.CarouselInfo;

/**
 * 轮播频道列表缓存
 */
interface IChannelCache {
    CarouselInfo getCarouselInfo();

    void updateCarouselInfo(CarouselInfo info);
}
