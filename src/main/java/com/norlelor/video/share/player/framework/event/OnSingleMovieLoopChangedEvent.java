package com.norlelor.video.share.player.framework.event;

/**
 * Event when single movie loop mode changes.
 */
public final class OnSingleMovieLoopChangedEvent {

    private final boolean singleLoop;

    /**
     * True turns single-movie loop on, false turns it off; both go through this event.
     */
    public OnSingleMovieLoopChangedEvent(boolean onOff) {
        singleLoop = onOff;
    }

    public boolean isSingleLoop() {
        return singleLoop;
    }

    @Override
    public String toString() {
        return "OnSingleMovieLoopChangedEvent{" + singleLoop + "}";
    }
}
