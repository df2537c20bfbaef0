package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.UnCacheEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

/**
 * 加载回调。
 */
public final class OnPlayerLoadingEvent implements UnCacheEvent {
    private final IVideo video;
    private final NormalState state;

    public OnPlayerLoadingEvent(NormalState state, IVideo video) {
        // Assigned in a different order from the parameters, which has no effect; callers pass
        // state first.
        this.video = video;
        this.state = state;
    }

    public NormalState getState() {
        return state;
    }

    public IVideo getVideo() {
        return video;
    }

    @Override
    public String toString() {
        // The video is not printed.
        return "OnPlayerLoadingEvent{" + "state=" + state + "}";
    }
}
