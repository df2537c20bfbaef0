package com.norlelor.video.share.player.module.aiwatch;

/**
 * Accepts AIProgramChangeCallback registrations through a single addListener method.
 */
public interface AIWatchListenerRegistry {
    void addListener(AIProgramChangeCallback aIProgramChangeCallback);
}
