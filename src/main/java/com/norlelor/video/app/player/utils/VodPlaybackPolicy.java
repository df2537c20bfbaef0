package com.norlelor.video.app.player.utils;

/**
 * Only forces interactive on; everything else is inherited.
 */
public final class VodPlaybackPolicy extends CommonPlayerProfileImpl {
    @Override
    public boolean isInteractiveEnabled() {
        return true;
    }
}
