package com.norlelor.video.share.player.framework.event;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.event.state.OnPlayState;

/**
 * Event to notify player state
 * 
 * 
 */
public final class OnPlayerStateEvent {
    private final OnPlayState state;
    private final IVideo video;
    /**
     * -1 when built without an ad type.
     */
    private final int adType;
    private final boolean hasAdData;
    /**
     * Set only by the error constructor; null otherwise.
     */
    private final ISdkError error;

    /**
     * Constructor of OnPlayerStateEvent
     * 
     * @param state The state
     * @param video The video
     * @param adType The ad type
     * @param hasAdData Current has ad data
     */
    public OnPlayerStateEvent(OnPlayState state, IVideo video, int adType, boolean hasAdData) {
        // Error is always null here; use the constructor taking ISdkError to report a failure.
        this.state = state;
        this.video = video;
        this.adType = adType;
        this.hasAdData = hasAdData;
        this.error = null;
    }

    /**
     * Constructor of OnPlayerStateEvent
     * 
     * @param state The state
     * @param video The video
     */
    public OnPlayerStateEvent(OnPlayState state, IVideo video) {
        this.state = state;
        this.video = video;
        // Defaults: no ad type (-1), no ad data, no error.
        this.adType = -1;
        this.hasAdData = false;
        this.error = null;
    }

    /**
     * Constructor of OnPlayerStateEvent
     * 
     * @param state The state
     * @param video The video
     * @param error Play error
     */
    public OnPlayerStateEvent(OnPlayState state, IVideo video, ISdkError error) {
        // The only constructor that sets error; the ad fields still take -1 and false.
        this.state = state;
        this.video = video;
        this.adType = -1;
        this.hasAdData = false;
        this.error = error;
    }

    /**
     * Get state
     * 
     * @return The state
     */
    public OnPlayState getState() {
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

    /**
     * Get ad type
     * 
     * @return Ad type
     */
    public int getAdType() {
        return adType;
    }

    /**
     * Get current has ad data
     * 
     * @return The flag current has ad data or not
     */
    public boolean hasAdData() {
        return hasAdData;
    }

    /**
     * Get play error
     * 
     * @return The play error
     */
    public ISdkError getError() {
        return error;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Calls toStringBrief on video, so a null video makes this throw NullPointerException;
        // error is not printed.
        builder.append("OnPlayerStateEvent{").append("state=").append(state)
                .append(", hasAdData=").append(hasAdData).append(", adType=").append(adType)
                .append(", video=").append(video.toStringBrief());

        return builder.toString();
    }
}
