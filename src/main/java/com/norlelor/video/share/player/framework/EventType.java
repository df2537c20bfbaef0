package com.norlelor.video.share.player.framework;

public abstract class EventType {
    private final boolean periodic;
    private final boolean sticky;

    /**
     * The argument order is sticky, then periodic. Periodic is only looked at when sticky is true.
     */
    protected EventType(boolean sticky, boolean periodic) {
        this.periodic = periodic;
        this.sticky = sticky;
    }

    boolean isSticky() {
        return this.sticky;
    }

    boolean isPeriodic() {
        return this.periodic;
    }
}
