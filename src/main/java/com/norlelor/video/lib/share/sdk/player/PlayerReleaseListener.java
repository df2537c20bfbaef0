/*
 * Declares the callback a player's owner registers to hear that release has happened.
 */
package com.norlelor.video.lib.share.sdk.player;

/**
 * Told when a player has been released (its window closed, its resources freed).
 */
public interface PlayerReleaseListener {
    void onRelease();
}
