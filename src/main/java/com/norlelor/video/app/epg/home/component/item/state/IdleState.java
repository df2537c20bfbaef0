package com.norlelor.video.app.epg.home.component.item.state;

import com.norlelor.video.app.epg.home.component.item.VideoPlayerContract.PlayerController;

/**
 * Idle item: focus changes are ignored, and a click starts the player, whereas FocusedState stops
 * it.
 */
public class IdleState extends ItemState {

    public IdleState(PlayerController callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void setFocus(boolean isFocus) {
    }

    @Override
    public void activate() {
    }

    /**
     * Arguments reach setVisible in reverse order.
     */
    @Override
    public void setFocusChanged(boolean isShown, boolean isFoused) {
        if (callback != null)
            callback.setVisible(isFoused, isShown);
    }

    @Override
    public void reset() {

    }

    @Override
    public void click() {
        if (callback != null) {
            callback.startPlayer();
        }
    }

}
