package com.norlelor.video.share.player.framework.event;

/**
 * Event when media play rate supportes or not.
 * 
 */
public final class OnPlayRateSupportedEvent {
    private final boolean supported;
    /**
     * Rate is an int code; which values are sent is up to the caller.
     */
    private final int rate;

    /**
     * Constructor of OnPlayRateSupportedEvent
     * 
     * @param rate The play rate
     * @param supported If supported
     */
    public OnPlayRateSupportedEvent(int rate, boolean supported) {
        // Parameters come as rate then supported, the reverse of the field order.
        this.supported = supported;
        this.rate = rate;
    }

    /**
     * Get play rate
     * 
     * @return play rate
     */
    public int getRate() {
        return rate;
    }


    /**
     * If supported or not
     */
    public boolean isSupported() {
        return supported;
    }

    @Override
    public String toString() {
        return "OnPlayRateSupportedEvent{" + "rate=" + rate + ", supported=" + supported + "}";
    }
}
