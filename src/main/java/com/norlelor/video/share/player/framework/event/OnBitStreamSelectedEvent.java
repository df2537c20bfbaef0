package com.norlelor.video.share.player.framework.event;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Event when select bitStream
 * 
 */
public final class OnBitStreamSelectedEvent {
    /**
     * Same fields as OnBitStreamChangedEvent; the separate class lets listeners tell a selection
     * from a change by type alone.
     */
    private final IVideo video;
    private final BitStream bitStream;

    /**
     * Constructor of OnBitStreamSelectedEvent
     * 
     * @param video The video
     * @param bitStream The bitStream
     */
    public OnBitStreamSelectedEvent(IVideo video, BitStream bitStream) {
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
     * @return the bitStream
     */
    public BitStream getBitStream() {
        return bitStream;
    }

    @Override
    public String toString() {
        // The bitstream is not printed.
        return "OnBitStreamSelectedEvent";
    }
}
