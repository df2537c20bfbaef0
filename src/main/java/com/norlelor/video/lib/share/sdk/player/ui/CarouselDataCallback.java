package com.norlelor.video.lib.share.sdk.player.ui;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.lib.share.sdk.player.data.carousel.CarouselTagCallback;
import com.norlelor.video.lib.share.sdk.player.data.carousel.StationListener;
import com.norlelor.video.lib.share.sdk.player.data.carousel.StationSelectionListener;
import com.norlelor.video.lib.share.sdk.player.data.carousel.VideoEventListener;

/**
 * Each method pairs a carousel model with the listener that is meant to receive the result for
 * that model.
 */
public interface CarouselDataCallback {
    void onCarouselTag(TVChannelCarouselTag tVChannelCarouselTag, CarouselTagCallback carouselTagCallback);

    void onCarouselTagDetail(TVChannelCarouselTag tVChannelCarouselTag, StationListener stationListener);

    void onChannelCarousel(TVChannelCarousel tVChannelCarousel, StationSelectionListener stationSelectionListener);

    void onChannelCarouselDetail(TVChannelCarousel tVChannelCarousel, VideoEventListener videoEventListener);
}
