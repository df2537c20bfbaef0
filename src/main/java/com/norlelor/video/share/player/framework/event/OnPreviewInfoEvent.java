package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Event when preview info is ready
 * 
 * 
 */
public final class OnPreviewInfoEvent {
    private final IVideo video;
    private final int previewType;
    /**
     * Tip type is a separate code from previewType; neither is checked.
     */
    private final int videoRightTipType;
    /**
     * Milliseconds, as the name says; no range check.
     */
    private final int previewTimeMs;

    /**
     * Constructor of OnPreviewInfoEvent
     * 
     * @param video The video
     * @param previewType The preview type
     * @param previewTimeMs The preview time in ms
     * @param videoRightTipType The video right tip type
     */
    public OnPreviewInfoEvent(IVideo video, int previewType, int previewTimeMs, int videoRightTipType) {
        this.video = video;
        this.previewType = previewType;
        // Parameters come as type, time, tip type, not field order; all are ints, so a swapped
        // call compiles without warning.
        this.previewTimeMs = previewTimeMs;
        this.videoRightTipType = videoRightTipType;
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
     * Get preview type
     * 
     * @return Preview type
     */
    public int getPreviewType() {
        return previewType;
    }

    /**
     * Get preview time
     * 
     * @return Preview time
     */
    public int getPreviewTimeMs() {
        return previewTimeMs;
    }
    
    /**
     * Get video rightTip type
     * 
     * @return Video rightTip type
     */
    public int getVideoRightTipType() {
        return videoRightTipType;
    }

    /**
     * to string
     */
    @Override
    public String toString() {
        // None of the preview values are printed.
        return "OnPreviewInfoEvent";
    }
}
