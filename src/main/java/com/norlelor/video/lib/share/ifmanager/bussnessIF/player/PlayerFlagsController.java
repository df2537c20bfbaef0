package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

public interface PlayerFlagsController {
    void setLocked(boolean locked);

    void setHidden(boolean hidden);

    boolean isHidden();

    void setMuted(boolean muted);

    boolean isMuted();

    void setPaused(boolean paused);

    boolean isPaused();

    void setMode(int mode);

    int getMode();

    /**
     * applyMode and toggleActive return a boolean result; the setters return nothing.
     */
    boolean applyMode(boolean force);

    boolean isActive();

    boolean toggleActive(boolean active);
}
