package com.norlelor.video.share.player.framework.event;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Event when bitStream is going to change.
 * 
 * 
 */
public final class OnBitStreamChangingEvent {
    private final IVideo video;
    private final BitStream from;
    private final BitStream to;
    /**
     * Change type code, kept as given; which values occur is set by the sender.
     */
    private final int type;

    /**
     * Constructor of OnBitStreamChangingEvent
     * 
     * @param video The video
     * @param from Current bitStream
     * @param to Target bitStream
     * @param type Change type
     */
    public OnBitStreamChangingEvent(IVideo video, BitStream from, BitStream to, int type) {
        // from and to are both BitStream, so swapping them at a call site still compiles; from is
        // current, to is the target.
        this.video = video;
        this.from = from;
        this.to = to;
        this.type = type;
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
     * Get the current bitStream
     * 
     * @return current bitStream
     */
    public BitStream getFrom() {
        return from;
    }

    /**
     * Get target bitStream
     * 
     * @return target bitStream
     */
    public BitStream getTo() {
        return to;
    }

    /**
     * Get bitStream changing type
     * 
     * @return changing type
     */
    public int getType() {
        return type;
    }

    /**
     * to string
     */
    @Override
    public String toString() {
        // Prints from, to and type but not the video.
        return "OnBitStreamChangingEvent[from=" + from + ", to=" + to + ", type=" + type + "]";
    }
}
