package com.norlelor.video.share.player.framework.event;

import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Star ID and star point are stored separately and are not checked against each other.
 */
public final class OnStarPointChangedEvent {
    private final IVideo video;
    private final String starId;
    private final IStarValuePoint starPoint;
    private final boolean fromUser;

    public OnStarPointChangedEvent(IVideo video, String starId, IStarValuePoint starPoint,
            boolean fromUser) {
        this.video = video;
        this.starId = starId;
        this.starPoint = starPoint;
        this.fromUser = fromUser;
    }

    public IVideo getVideo() {
        return video;
    }

    public String getStarId() {
        return starId;
    }

    public IStarValuePoint getStarPoint() {
        return starPoint;
    }

    public boolean isFromUser() {
        return fromUser;
    }

    @Override
    public String toString() {
        return "OnStarPointChangedEvent" + "[" + starId + " " + starPoint + "]";
    }
}
