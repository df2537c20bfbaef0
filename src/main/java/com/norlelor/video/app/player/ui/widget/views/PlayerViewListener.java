/*
 * Callback interface the player view reports to; it adds hide-timer, star-point and input-state
 * notices to the seek-preview callbacks it inherits.
 */
package com.norlelor.video.app.player.ui.widget.views;

import com.norlelor.video.app.player.ui.overlay.SeekPreViewCallback;

import java.util.ArrayList;

/**
 * Hears the player view's state: its hide timer, its star points, its input state and (as a
 * SeekPreViewCallback) its seek preview showing.
 */
public interface PlayerViewListener extends SeekPreViewCallback {
    void cancelHideMessage();

    void notifyStarPoints(ArrayList<Long> starPoints);

    void notifyInputState(boolean isEnable, boolean isSupportPause);
}
