package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Event when boot load process is done.
 * 
 * 
 */
public final class OnBootLoadFinishedEvent {
    /**
     * Only the video is carried; the event itself marks that boot loading is done.
     */
    private final IVideo video;

    /**
     * Constructor of OnBootLoadFinishedEvent
     * 
     * @param video The video
     */
    public OnBootLoadFinishedEvent(IVideo video) {
        this.video = video;
    }

    /**
     * Get video
     * 
     * @return the video
     */
    public IVideo getVideo() {
        return video;
    }

    @Override
    public String toString() {
        // The video is not printed.
        return "OnBootLoadFinishedEvent";
    }
}
