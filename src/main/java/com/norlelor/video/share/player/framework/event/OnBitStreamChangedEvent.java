package com.norlelor.video.share.player.framework.event;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Event when bitStream is changed
 * 
 * 
 */
public final class OnBitStreamChangedEvent {
    /**
     * Carries the bitstream after the change; OnBitStreamChangingEvent carries both ends before
     * it.
     */
    private final IVideo video;
    private final BitStream bitStream;

    /**
     * Constructor of OnBitStreamChangedEvent
     * 
     * @param video The video
     * @param bitStream The bitStream
     */
    public OnBitStreamChangedEvent(IVideo video, BitStream bitStream) {
        this.video = video;
        this.bitStream = bitStream;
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
     * Get bitStream
     * 
     * @return Current bitStream
     */
    public BitStream getBitStream() {
        return bitStream;
    }

    @Override
    public String toString() {
        // Only the bitstream is printed, through its own toString; a null bitstream prints as
        // "null".
        return "OnBitStreamChangedEvent[" + bitStream + "]";
    }
}
