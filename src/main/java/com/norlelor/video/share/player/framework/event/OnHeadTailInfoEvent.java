package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.EventType;

/**
 * Event when head and tail time is ready
 * 
 * 
 */
public final class OnHeadTailInfoEvent extends EventType {
    private final IVideo video;
    /**
     * Head and tail times are plain ints with no unit given and no check that head comes before
     * tail.
     */
    private final int headTime;
    private final int tailTime;

    /**
     * Constructor of OnHeadTailInfoEvent
     * 
     * @param video The video
     * @param headTime The head time
     * @param tailTime The tail time
     */
    public OnHeadTailInfoEvent(IVideo video, int headTime, int tailTime) {
        // Same EventType flags as OnNextVideoReadyEvent; OnScreenModeChangeEvent passes false as
        // the second.
        super(true, true);
        this.video = video;
        this.headTime = headTime;
        this.tailTime = tailTime;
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
     * Get head time
     * 
     * @return The head time
     */
    public int getHeadTime() {
        return headTime;
    }

    /**
     * Get tail time
     * 
     * @return The tail time
     */
    public int getTailTime() {
        return tailTime;
    }

    @Override
    public String toString() {
        // No times are printed.
        return "OnHeadTailInfoEvent";
    }
}
