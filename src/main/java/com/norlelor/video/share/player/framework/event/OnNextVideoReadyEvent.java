package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.EventType;

/**
 * Fired when the next video is ready
 * 
 */
public final class OnNextVideoReadyEvent extends EventType {
    /**
     * The video is the next one, not the one now playing.
     */
    private final IVideo video;

    public OnNextVideoReadyEvent(IVideo video) {
        // Same EventType flags as OnHeadTailInfoEvent.
        super(true, true);
        this.video = video;
    }

    public IVideo getVideo() {
        return video;
    }

    @Override
    public String toString() {
        return "OnNextVideoReadyEvent{" + "video=" + video + "}";
    }

}
