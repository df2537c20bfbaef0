package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.UnCacheEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

/**
 * 缓冲回调。
 */
public final class OnBufferChangeEvent implements UnCacheEvent {
    /**
     * The buffering phase is carried only by state; the class has no other flag.
     */
    private final NormalState state;
    private final IVideo video;

    /**
     * Constructor of OnBufferChangeEvent
     * 
     * @param state The normal state
     * @param video The video
     */
    public OnBufferChangeEvent(NormalState state, IVideo video) {
        // Parameter order is state then video, as in OnPlayerLoadingEvent.
        this.state = state;
        this.video = video;
    }

    /**
     * Get state
     * 
     * @return The state
     */
    public NormalState getState() {
        return state;
    }

    /**
     * Get video
     * 
     * @return The video
     */
    public IVideo getVideo() {
        return video;
    }

    @Override
    public String toString() {
        // Neither state nor video is printed.
        return "OnBufferChangeEvent";
    }
}
