/*
 * Callback pair: onShow carries an ad type with data, onValueChanged a type only.
 */
package com.norlelor.video.app.player.ui.overlay;

/**
 * Told when an ad shows and when its state changes.
 */
public interface OnAdStateListener {
    void onShow(int type, Object data);

    void onValueChanged(int type);
}
