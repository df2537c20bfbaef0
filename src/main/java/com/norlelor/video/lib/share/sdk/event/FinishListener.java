/*
 * Declares the single callback a player uses to ask its host screen to close.
 */
package com.norlelor.video.lib.share.sdk.event;

/**
 * Told when the player's host should finish (playback over in full screen, or the user left
 * full screen where there is no window to return to).
 */
public interface FinishListener {
    void onFinish();
}
