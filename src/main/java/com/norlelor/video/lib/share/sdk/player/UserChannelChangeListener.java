/*
 * Declares the callback that receives the carousel channel a user switched to.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;

/**
 * Hears the user switch the carousel channel.
 */
public interface UserChannelChangeListener {
    void onChannelChange(TVChannelCarousel channel);
}
