package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Event when qi bubble info is ready
 * 
 * 
 */
public final class OnQiBubbleInfoEvent {

    /**
     * Only the video is carried; the bubble info itself is not held here.
     */
    private final IVideo video;

    /**
     * Constructor of OnQiBubbleInfoEvent
     * 
     * @param video The video
     */
    public OnQiBubbleInfoEvent(IVideo video) {
        this.video = video;
    }

    /**
     * Get video
     * 
     * @return The video
     */
    public IVideo getVideo() {
        return video;
    }

    /**
     * to string
     */
    @Override
    public String toString() {
        // The video is not printed.
        return "OnQiBubbleInfoEvent";
    }

}
