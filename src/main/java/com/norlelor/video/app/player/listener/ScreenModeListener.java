package com.norlelor.video.app.player.listener;

import com.norlelor.sdk.player.ScreenMode;

/**
 * Notified with the new screen mode after it changes.
 */
public interface ScreenModeListener {
    void onScreenModeChanged(ScreenMode screenMode);
}
