package com.norlelor.video.app.player.keyevent;

import com.norlelor.video.share.player.framework.OverlayContext;

public class CommonAdKeyHolder {
    private OverlayContext overlayContext;
    /**
     * Reads overlayContext at call time, so the constructor's assignment is already in place
     * before any query.
     */
    private PlayerStatusProvider playerStatusProvider = new PlayerStatusProvider() {
        @Override
        public int getPlayerState() {
            // Reports the status enum's ordinal, so reordering that enum changes the values seen.
            return overlayContext.getPlayerManager().getStatus().ordinal();
        }

        @Override
        public boolean isPaused() {
            return overlayContext.getPlayerManager().isPaused();
        }

        @Override
        public boolean isAdPlayingOrPausing() {
            return overlayContext.getPlayerManager().isAdPlayingOrPausing();
        }
    };
    private CommonAdKeyController controller;

    public CommonAdKeyHolder(OverlayContext o) {
        overlayContext = o;
        // The controller registers itself with the overlay key manager when it is created.
        this.controller = new CommonAdKeyController();
        this.controller.setPlayerStatus(playerStatusProvider);
        this.controller.setAdController(new AdControllerWrapper(o));
    }
}
