package com.norlelor.video.app.player.data.provider.video;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * Carousel data carried by a video. setCarouseProgramList can also change the current program when
 * a listed program is live.
 */
public interface CarouselVideo {
    /**
     * 轮播节目列表
     */
    void setCarouseProgramList(List<IVideo> carouselProgramList);

    /**
     * 轮播节目列表
     */
     List<IVideo> getCarouseProgramList();

    /**
     * 轮播频道信息
     */
     TVChannelCarousel getCarouselChannel();

     void setCarouselChannel(TVChannelCarousel tvChannel);

    /**
     * 当前轮播的节目
     */
     Album getCurrentCarouselProgram();

     void setCurrentCarouselProgram(Album album);
}
