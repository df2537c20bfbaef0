/*
 * Asynchronous queries for carousel channels and their programs; each answer or error goes to the
 * given OnCarouselDataListener.
 */
package com.norlelor.data.carousel;

import java.util.List;
import java.util.Map;

/**
 * Carousel (live channel) data: the channels, the programs of one channel, and the current
 * programs of several channels keyed by channel id.
 */
public interface ICarouselDataProvider {
    void getCarouselChannelInfo(OnCarouselDataListener<CarouselInfo> listener);

    void getCarouselProgramsOf(String channelId, OnCarouselDataListener<List<CarouselProgram>> listener);

    /**
     * The map is keyed by channel id, with each channel's current programs as the value.
     */
    void getCurrentProgramsOf(List<String> channelIds, OnCarouselDataListener<Map<String, List<CarouselProgram>>> listener);
}
