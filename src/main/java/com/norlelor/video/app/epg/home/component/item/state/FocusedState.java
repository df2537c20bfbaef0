package com.norlelor.video.app.epg.home.component.item.state;

import com.norlelor.video.app.epg.home.component.item.VideoPlayerContract.PlayerController;

/**
 * Focused item: gaining focus shows the cover, losing it pauses playback, and a click stops the
 * player.
 */
public class FocusedState extends ItemState {

    public FocusedState(PlayerController callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void setFocus(boolean isFocus) {
        if (callback != null) {
            if (isFocus) {
                activate();
            } else {
                deactivate();
            }
        }
    }

    @Override
    public void activate() {
        if (callback != null)
            callback.showCover2();
    }

    public void deactivate() {
        if (callback != null)
            callback.pausePlayer();
    }

    /**
     * The second argument is passed first to setVisible.
     */
    @Override
    public void setFocusChanged(boolean isShown, boolean isFocused) {
        if (callback != null) {
            callback.setVisible(isFocused, isShown);
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void click() {
        if (callback != null) {
            callback.stopPlayer();
        }
    }
}
