package com.norlelor.video.player.ui.naming;

/**
 * Episode contents ready listener
 */
public interface ReadyListener {
    /**
     * Ad content is ready
     * @param type Ad item type
     */
    public abstract void onReady(int type);
}
