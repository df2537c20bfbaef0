package com.norlelor.video.app.epg.home.component.item.state;

import com.norlelor.video.app.epg.home.component.item.VideoPlayerContract.PlayerController;

/**
 * Selected item: focus and activate calls are ignored here.
 */
public class SelectedState extends ItemState {

    public SelectedState(PlayerController callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void setFocus(boolean focus) {

    }

    @Override
    public void activate() {
    }

    /**
     * Focus resumes playback. Without focus, only focusability follows the show flag.
     */
    @Override
    public void setFocusChanged(boolean focused, boolean show) {
        if (callback != null) {
            if (focused) {
                callback.resumePlayer();
            } else {
                callback.setFocusable(show);
            }
        }
    }

    /**
     * Of the shown states, only this one frees the player on reset.
     */
    @Override
    public void reset() {
        if (callback != null) {
            callback.releasePlayer();
        }
    }

    @Override
    public void click() {
        if (callback != null) {
            callback.startPlayer();
        }

    }

}
