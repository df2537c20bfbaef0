package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Event when polling info is ready
 * 
 */
public final class OnLivePollingInfoEvent {
    /**
     * Only the video is carried; the polling data itself is not held by this event.
     */
    private final IVideo video;

    public OnLivePollingInfoEvent(IVideo video) {
        this.video = video;
    }

    /**
     * 获取视频对象
     */
    public IVideo getVideo() {
        return video;
    }

    @Override
    public String toString() {
        return "OnLivePollingInfoEvent{" + "video=" + video + "}";
    }
}
