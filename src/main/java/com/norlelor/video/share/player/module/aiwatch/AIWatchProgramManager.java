package com.norlelor.video.share.player.module.aiwatch;

/**
 * Program-change callback that also takes and clears OnAIProgramChangeListener registrations.
 */
public interface AIWatchProgramManager extends AIProgramChangeCallback {
    void addListener(OnAIProgramChangeListener onAIProgramChangeListener);

    void clearListeners();
}
