package com.norlelor.video.app.player.data;

import com.norlelor.video.app.player.common.ProgressUpdater;
import com.norlelor.video.share.player.framework.OverlayContext;

/**
 * Holds no state; the constructor and both callbacks ignore their arguments and return at once.
 */
public class PlayerDataOverlay {

    public PlayerDataOverlay(OverlayContext overlayContext) {
        // do nothing
    }

    public void onOverlayChanged(ProgressUpdater progressUpdater) {
    }

    public void onOverlayCleared() {
    }
}
