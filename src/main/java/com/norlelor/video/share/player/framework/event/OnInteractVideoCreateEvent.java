package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * 互动视频创建事件
 */
public final class OnInteractVideoCreateEvent {
    private final IVideo video;
    private final int interactType;

    public OnInteractVideoCreateEvent(IVideo video, int type) {
        this.video = video;
        this.interactType = type;
    }

    public IVideo getVideo() {
        return video;
    }

    public int getInteractType() {
        return interactType;
    }

    @Override
    public String toString() {
        // The video is joined by string concatenation, which prints "null" for a null video
        // instead of throwing.
        return "OnInteractVideoCreateEvent{" + "type=" + interactType + ", video=" + video + "}";
    }
}
