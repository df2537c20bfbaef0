package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * The event to notify player that the current video is replaying.
 */
public final class OnVideoReplayEvent {
    private final IVideo video;

    /**
     * Construct a OnVideoReplayEvent.
     * 
     * @param video - the current video.
     */
    public OnVideoReplayEvent(IVideo video) {
        this.video = video;
    }

    /**
     * Return the current video.
     * 
     * @return a valid value on success, otherwise null.
     */
    public IVideo getVideo() {
        return video;
    }

    @Override
    public String toString() {
        // Calls toStringBrief on the video, so toString expects the event to have been built with
        // a non-null video.
        return "OnVideoReplayEvent" + "[" + video.toStringBrief() + "]";
    }
}
