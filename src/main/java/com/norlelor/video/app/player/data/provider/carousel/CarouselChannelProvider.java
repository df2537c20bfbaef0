package com.norlelor.video.app.player.data.provider.carousel;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.lib.share.sdk.player.data.carousel.CacheDataItem;
import com.norlelor.video.lib.share.sdk.player.data.carousel.StationListener;
import com.norlelor.video.lib.share.sdk.player.data.carousel.StationSelectionListener;
import com.norlelor.video.lib.share.sdk.player.data.carousel.VideoEventListener;

/**
 * 数据提供者：轮播频道的频道详情和节目单
 */

public interface CarouselChannelProvider {


    /**
     * 设置单个频道详情的信息给Provider， 方便Provider 的频道 Loader 使用
     */
    void setChannelDetail(CacheDataItem channelDetail);

    /**
     * 获取当前单个频道详情的详情信息
     */
    CacheDataItem getChannelDetail();

    /**
     * 加载某个频道的节目单
     */
    void startLoadCarouselProgramList(VideoEventListener listener, TVChannelCarousel channel);

    /**
     * 加载标签下所有频道的详情
     */
    void startLoadAllChannelDetail(TVChannelCarouselTag tag, StationListener listener);

    /**
     * 加载当前频道的详情
     */
    void startLoadCurrentChannelDetail(TVChannelCarousel channel, StationSelectionListener listener);

}
