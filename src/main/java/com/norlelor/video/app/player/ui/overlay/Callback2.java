package com.norlelor.video.app.player.ui.overlay;

/**
 * No-argument callback invoked through onCallback.
 */
public interface Callback2 {
    void onCallback();
}
