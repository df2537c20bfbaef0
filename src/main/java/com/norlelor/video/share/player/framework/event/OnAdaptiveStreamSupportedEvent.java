package com.norlelor.video.share.player.framework.event;

/**
 * Event when adaptive stream is supported or not.
 */
public final class OnAdaptiveStreamSupportedEvent {
    /**
     * Both true and false are reported through this one event.
     */
    private final boolean support;

    /**
     * Constructor of OnAdaptiveStreamSupportedEvent
     * 
     * @param support If support adaptive stream
     */
    public OnAdaptiveStreamSupportedEvent(boolean support) {
        this.support = support;
    }

    /**
     * If support adaptive stream
     * 
     * @return true if support, or false
     */
    public boolean isSupport() {
        return support;
    }

    @Override
    public String toString() {
        // Prints only the class name; the support flag does not appear in logs.
        return "OnAdaptiveStreamSupportedEvent";
    }
}
