package com.norlelor.video.share.player.framework.event;

import com.norlelor.sdk.player.BitStream;

/**
 * Event when adaptive stream switches bitStream
 * 
 */
public final class OnAdaptiveStreamSwitchEvent {
    /**
     * Holds no video, unlike OnBitStreamChangedEvent; only the bitstream switched to is carried.
     */
    private final BitStream bitStream;

    /**
     * Constructor of OnAdaptiveStreamSwitchEvent
     * 
     * @param bitStream The bitStream
     */
    public OnAdaptiveStreamSwitchEvent(BitStream bitStream) {
        this.bitStream = bitStream;
    }

    /**
     * Get bitStream
     * 
     * @return BitStream object
     */
    public BitStream getBitStream() {
        return bitStream;
    }

    @Override
    public String toString() {
        // The bitstream is not printed.
        return "OnAdaptiveStreamSwitchEvent";
    }
}
