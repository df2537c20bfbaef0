package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.share.player.framework.event.state.NormalState;

/**
 * 互动视频过渡视频播放器状态
 */
public final class OnInteractGasketPlayEvent {
    /**
     * Unlike the other interact play events, no video is carried, only the player state.
     */
    private final NormalState state;

    public OnInteractGasketPlayEvent(NormalState state) {
        this.state = state;
    }

    public NormalState getState() {
        return state;
    }

    @Override
    public String toString() {
        return "OnInteractGasketPlayEvent{" + state + "}";
    }
}
