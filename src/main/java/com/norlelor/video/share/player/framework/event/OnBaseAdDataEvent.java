package com.norlelor.video.share.player.framework.event;

import com.norlelor.sdk.player.NamingAdData;

/**
 * Event carrying the base ad data of a base ad movie.
 */
public final class OnBaseAdDataEvent{
    /**
     * Ad type as an int code, kept as given; nothing here checks its range.
     */
    private final int type;
    private final NamingAdData baseAdData;

    /**
     * Constructor of OnBaseAdDataEvent
     * 
     * @param type The ad type
     * @param baseAdData The base ad data
     */
    public OnBaseAdDataEvent(int type, NamingAdData baseAdData) {
        this.type = type;
        this.baseAdData = baseAdData;
    }

    /**
     * Get ad type
     * 
     * @return ad type
     */
    public int getType() {
        return type;
    }

    /**
     * Get base ad data
     * 
     * @return The base ad data
     */
    public NamingAdData getBaseAdData() {
        return baseAdData;
    }

    @Override
    public String toString() {
        // Neither the type nor the ad data is printed.
        return "OnBaseAdDataEvent";
    }
}
