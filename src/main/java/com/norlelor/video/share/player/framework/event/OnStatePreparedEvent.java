package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.UnCacheEvent;

/**
 * The event to notify player that it's state is prepared.
 */
@Deprecated
public final class OnStatePreparedEvent implements UnCacheEvent {
    private final IVideo video;

    /**
     * Construct a OnStatePreparedEvent.
     * 
     * @param video - the player's video.
     */
    public OnStatePreparedEvent(IVideo video) {
        this.video = video;
    }

    /**
     * Return the video information.
     * 
     * @return a valid value on success, otherwise null.
     */
    public IVideo getVideo() {
        return video;
    }

    @Override
    public String toString() {
        // Only the event name is printed; the video is left out, so logging never touches it.
        return "OnStatePreparedEvent";
    }
}
