package com.norlelor.video.app.aiwatch.player.epg;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Receives full-screen requests from the menu and window panel, and non-AI picks.
 */
public interface WindowMenuListener {
    void onScreenModeChanged(ScreenMode screenMode);

    void onVideoUpdated(IVideo iVideo);
}
