/*
 * Wires ad key handling to one overlay: the constructor creates a TrunkAdKeyController, gives it a
 * PlayerStatusProvider backed by the overlay's player manager, and binds an AdControllerWrapper
 * built from the same OverlayContext.
 */
package com.norlelor.video.app.player.keyevent;

import com.norlelor.video.share.player.framework.OverlayContext;

public class AdKeyOverlayHolder {

    private OverlayContext overlayContext;
    private TrunkAdKeyController trunkController;
    /**
     * Reads overlayContext on each call, so it always sees the field set in the constructor;
     * getPlayerState reports the status enum's ordinal.
     */
    private PlayerStatusProvider playerStatusProvider = new PlayerStatusProvider() {
        @Override
        public int getPlayerState() {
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

    public AdKeyOverlayHolder(OverlayContext overlayContext){
       this.overlayContext = overlayContext;
       this.trunkController = new TrunkAdKeyController();
       this.trunkController.setPlayerStatusProvider(playerStatusProvider);
       trunkController.bindAdController(new AdControllerWrapper(overlayContext));
    }
}
