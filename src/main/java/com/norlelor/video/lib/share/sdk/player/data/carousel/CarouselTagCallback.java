package com.norlelor.video.lib.share.sdk.player.data.carousel;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;

import java.util.List;

/**
 * Receives the carousels loaded for one carousel tag.
 */
public interface CarouselTagCallback {
    void onCarouselsLoaded(TVChannelCarouselTag carouselTag, List<TVChannelCarousel> carousels);
}
