/*
 * Declares the minimal handle the app keeps on a player: release it, and ask whether it has been
 * released.
 */
package com.norlelor.video.lib.share.sdk.player;

/**
 * A player that the app drives.
 */
public interface PlayerInterface {
    void release();
    boolean isReleased();
}
