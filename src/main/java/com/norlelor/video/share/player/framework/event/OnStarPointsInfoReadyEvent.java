package com.norlelor.video.share.player.framework.event;

import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * The event to notify player that the info of star points is ready.
 */
public final class OnStarPointsInfoReadyEvent {
    private final IVideo video;
    /**
     * The list is kept as passed, so later changes the sender makes to it show through
     * getStarPoints().
     */
    private final List<IStarValuePoint> starPoints;

    /**
     * Construct a OnStarPointsInfoReadyEvent.
     * 
     * @param video the video info.
     * @param starPoints the star points of the video.
     */
    public OnStarPointsInfoReadyEvent(IVideo video, List<IStarValuePoint> starPoints) {
        this.video = video;
        this.starPoints = starPoints;
    }

    public IVideo getVideo() {
        return video;
    }

    public List<IStarValuePoint> getStarPoints() {
        return starPoints;
    }

    @Override
    public String toString() {
        // Prints the whole list through the list's own toString.
        return "OnStarPointsInfoReadyEvent" + "{" + starPoints + "}";
    }
}
