package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.event.state.NormalState;

/**
 * 互动视频任务播放事件
 */
public final class OnInteractMediaPlayEvent {
    private final NormalState state;
    private final IVideo video;
    private final int interactType;

    /**
     * The parameter named type is kept as interactType.
     */
    public OnInteractMediaPlayEvent(NormalState state, IVideo video, int type) {
        this.state = state;
        this.video = video;
        this.interactType = type;
    }

    public NormalState getState() {
        return state;
    }

    public IVideo getVideo() {
        return video;
    }

    public int getInteractType() {
        return interactType;
    }

    @Override
    public String toString() {
        // Calls toStringBrief on the video, so a null video makes this throw NullPointerException.
        return "OnInteractMediaPlayEvent[" + "type=" + interactType + ", state=" + state + ", video=" + video.toStringBrief() + "]";
    }
}
