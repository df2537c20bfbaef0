package com.norlelor.video.lib.share.common.model.player;

import com.norlelor.tvapi.vrs.model.ChannelCarousel;

/**
 * Carries one channel carousel; mChannelCarousel stays null until setChannel is called.
 */
public class CarouselPlayParamBuilder extends AbsPlayParamBuilder {
    /**
     * channel carousel instance
     */
    public ChannelCarousel mChannelCarousel;

    /**
     * Set channel carousel instance
     */
    public CarouselPlayParamBuilder setChannel(ChannelCarousel channelCarousel) {
        mChannelCarousel = channelCarousel;
        return this;
    }
}
