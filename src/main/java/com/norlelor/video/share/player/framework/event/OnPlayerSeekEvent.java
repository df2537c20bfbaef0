package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.event.state.NormalState;

/**
 * Event when player seek, start, end, failed.
 * 
 * 
 */
public final class OnPlayerSeekEvent {
    /**
     * One event type covers seek start, end and failure; the state tells them apart.
     */
    private final NormalState state;
    private final IVideo video;
    /**
     * Seek position stored as given; nothing checks it against the video length or for negatives.
     */
    private final int position;

    /**
     * Constructor of OnPlayerSeekEvent
     * 
     * @param state The state
     * @param video The video
     * @param position The seek position
     */
    public OnPlayerSeekEvent(NormalState state, IVideo video, int position) {
        this.state = state;
        this.video = video;
        this.position = position;
    }

    /**
     * Get state
     * 
     * @return the state
     */
    public NormalState getState() {
        return state;
    }

    /**
     * Get video
     * 
     * @return the video
     */
    public IVideo getVideo() {
        return video;
    }

    /**
     * Get seek position
     * 
     * @return the seek position
     */
    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        // The video is not printed.
        return "OnPlayerSeekEvent{" + "state=" + state + ", pos=" + position + "}";
    }
}
