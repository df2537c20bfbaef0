package com.norlelor.video.app.player.ui.widget.views;

import java.util.ArrayList;

/**
 * Hears the player view's state: its hide timer, its star points and its input state.
 */
public interface PlayerViewListener {
    void cancelHideMessage();

    void notifyStarPoints(ArrayList<Long> starPoints);

    void notifyInputState(boolean isEnable, boolean isSupportPause);

    void onCallback();
}
