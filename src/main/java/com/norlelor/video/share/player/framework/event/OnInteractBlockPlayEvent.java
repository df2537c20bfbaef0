package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.event.state.NormalState;

/**
 * 互动分块视频播放器状态
 */
public final class OnInteractBlockPlayEvent {
    private final NormalState state;
    private final IVideo video;

    public OnInteractBlockPlayEvent(NormalState state, IVideo video) {
        this.state = state;
        this.video = video;
    }

    public NormalState getState() {
        return state;
    }

    public IVideo getVideo() {
        return video;
    }

    @Override
    public String toString() {
        // Prints the state only; the video is left out, so a null video does not affect this text.
        return "OnInteractBlockPlayEvent{" + state + "}";
    }
}
