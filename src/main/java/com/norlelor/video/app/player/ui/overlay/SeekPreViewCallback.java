/*
 * A single no-argument callback, fired when the seek preview appears.
 */
package com.norlelor.video.app.player.ui.overlay;

/**
 * Told when the seek preview becomes visible (the title and seek bar then hides the ad under it).
 */
public interface SeekPreViewCallback {
    void onCallback();
}
