package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

/**
 * The player's settings.
 */
public interface IPlayerSettings {
    boolean isActive();
    boolean toggleActive(boolean isEnabled);
    boolean applyMode(boolean isAutoMode);
    void setHidden(boolean isHidden);
    void setMode(int displayMode);
    int getMode();
    void setPaused(boolean isPaused);
    boolean isHidden();
    void setMuted(boolean isMuted);
    boolean isPaused();
    boolean isMuted();
    void setLocked(boolean isLocked);
}
