package com.norlelor.sdk.player.carousel.cache;

/**
 * 轮播模式数据缓存总接口
 **/
public interface ICarouselCache extends IChannelCache, IProgramCache, ICurrentProgramCache {

}
