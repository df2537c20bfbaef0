/*
 * Lets a player-scoped model free what it holds through a single callback.
 */
package com.norlelor.video.share.player.framework;

/**
 * A model that overlays share through OverlayContext; it is told when the player goes away.
 */
public interface DataModel {
    void onDestroy();
}
