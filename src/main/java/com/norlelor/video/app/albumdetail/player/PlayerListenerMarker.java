package com.norlelor.video.app.albumdetail.player;

/**
 * Marker type with no methods. DetailOverlayController.setPlayerListener accepts it as a player
 * listener.
 */
public interface PlayerListenerMarker {
}
