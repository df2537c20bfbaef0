package com.norlelor.video.share.player.module.aiwatch;

/**
 * Accepts AIProgramChangeCallback registrations through a single addListener method.
 */
public interface AIWatchListenerRegistrar {
    void addListener(AIProgramChangeCallback aIProgramChangeCallback);
}
