package com.norlelor.video.share.player.framework.event;

import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * The event to notify player that it has updated the video's stream list.
 */
public final class OnVideoStreamListUpdatedEvent {
    private final IVideo video;
    /**
     * Held by reference as passed; the event does not copy the list.
     */
    private final List<VideoStream> videoStreamList;

    /**
     * Construct a OnVideoStreamListUpdatedEvent.
     * 
     * @param video - the video related to stream list.
     * @param videoStreamList - the new stream list.
     */
    public OnVideoStreamListUpdatedEvent(IVideo video, List<VideoStream> videoStreamList) {
        this.video = video;
        this.videoStreamList = videoStreamList;
    }

    /**
     * Return the video related to stream list.
     * 
     * @return a valid value on success, otherwise null.
     */
    public IVideo getVideo() {
        return video;
    }

    /**
     * Return the new stream list.
     * 
     * @return stream list of video.
     */
    public List<VideoStream> getVideoStreamList() {
        return videoStreamList;
    }

    @Override
    public String toString() {
        // Only the event name is printed, so a long stream list never ends up in the log line.
        return "OnVideoStreamListUpdatedEvent";
    }
}
