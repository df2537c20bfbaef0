package com.norlelor.video.lib.share.home.aiwatch;

/**
 * Immutable on/off value fixed at construction.
 */
public class AIWatchFlag {

    private final boolean enabled;

    public AIWatchFlag(boolean enabled){
        this.enabled = enabled;
    }
    public boolean getEnabled() {
        return this.enabled;
    }
}
