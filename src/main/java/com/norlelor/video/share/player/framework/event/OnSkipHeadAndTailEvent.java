package com.norlelor.video.share.player.framework.event;

/**
 * The event to notify player that user had enabled skip head and
 * tail or disabled it.
 */
public final class OnSkipHeadAndTailEvent {
    /**
     * Set once in the constructor and never changed, so every listener sees the same value.
     */
    private final boolean skip;

    /**
     * Construct a OnSkipHeadAndTailEvent.
     * 
     * @param skip - true means that user had enabled skip head and tail.
     */
    public OnSkipHeadAndTailEvent(boolean skip) {
        this.skip = skip;
    }

    public boolean isSkip() {
        return skip;
    }

    @Override
    public String toString() {
        return "OnSkipHeadAndTailEvent" + "{" + skip + "}";
    }
}
