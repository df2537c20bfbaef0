package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public final class OnPlayerFinishedEvent {
    private final IVideo video;

    public OnPlayerFinishedEvent(IVideo video) {
        this.video = video;
    }

    public IVideo getVideo() {
        return video;
    }

    @Override
    public String toString() {
        // The video prints through its own toString; a null video prints as "null".
        return "OnPlayerFinishedEvent{" + "video=" + video + "}";
    }
}
