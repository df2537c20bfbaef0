package com.norlelor.video.app.player.ui.overlay;

/**
 * Told when the seek preview becomes visible.
 */
public interface SeekPreViewCallback {
    void onSeekPreViewVisible();
}
