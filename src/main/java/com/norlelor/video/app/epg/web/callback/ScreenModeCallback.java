package com.norlelor.video.app.epg.web.callback;

import com.norlelor.sdk.player.ScreenMode;

/**
 * Called with the new ScreenMode each time the display mode changes.
 */
public interface ScreenModeCallback {
    void onScreenModeChange(ScreenMode screenMode);
}
