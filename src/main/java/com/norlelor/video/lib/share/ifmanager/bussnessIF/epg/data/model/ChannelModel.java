/*
 * Serializable wrapper that holds one carousel channel, fixed at construction and read back
 * unchanged.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;

import java.io.Serializable;

/**
 * A carousel channel the home page offers.
 */
public class ChannelModel implements Serializable {

    /**
     * Final, so only the constructor sets it; it is null if the caller passed null.
     */
    private final TVChannelCarousel mChannel;

    public ChannelModel(TVChannelCarousel channel) {
        mChannel = channel;
    }

    public TVChannelCarousel getChannel() {
        return mChannel;
    }
}
