package com.norlelor.video.share.player.framework.event;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * Event when audio stream is updated
 * 
 */
public final class OnAudioStreamListUpdatedEvent {
    private final IVideo video;
    private final List<AudioStream> audioStreamList;

    /**
     * Constructor of OnAudioStreamListUpdatedEvent
     * 
     * @param video The video
     * @param audioStreamList The audioStream list
     */
    public OnAudioStreamListUpdatedEvent(IVideo video, List<AudioStream> audioStreamList) {
        this.video = video;
        // The list is stored as passed, not copied, so later changes to that list show through
        // getAudioStreamList.
        this.audioStreamList = audioStreamList;
    }

    /**
     * Get video
     * 
     * @return the video
     */
    public IVideo getVideo() {
        return video;
    }

    /**
     * Get audio stream list
     * 
     * @return The audio stream list
     */
    public List<AudioStream> getAudioStreamList() {
        return audioStreamList;
    }

    @Override
    public String toString() {
        // Neither the video nor the list is printed.
        return "OnAudioStreamListUpdatedEvent";
    }
}
