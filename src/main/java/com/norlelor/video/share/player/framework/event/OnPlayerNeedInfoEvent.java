package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.event.state.NeedInfoState;

/**
 * Neither final nor immutable: setters let a listener replace state or video, and later listeners
 * of the same instance see the change.
 */
public class OnPlayerNeedInfoEvent {

    private NeedInfoState state;
    private IVideo video;

    public OnPlayerNeedInfoEvent(NeedInfoState state, IVideo video) {
        this.state = state;
        this.video = video;
    }

    public NeedInfoState getState() {
        return state;
    }

    public void setState(NeedInfoState state) {
        this.state = state;
    }

    public IVideo getVideo() {
        return video;
    }

    public void setVideo(IVideo video) {
        this.video = video;
    }
}
