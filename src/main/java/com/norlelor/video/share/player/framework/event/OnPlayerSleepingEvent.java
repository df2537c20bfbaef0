package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public final class OnPlayerSleepingEvent {
    private final IVideo video;

    public OnPlayerSleepingEvent(IVideo video) {
        this.video = video;
    }

    public IVideo getVideo() {
        return video;
    }

    @Override
    public String toString() {
        return "OnPlayerSleepingEvent{" + "video=" + video + "}";
    }
}
