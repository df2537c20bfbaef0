package com.norlelor.video.app.player.ui.overlay;

/**
 * Receives one int value whenever it changes.
 */
public interface IntValueListener {
    void onValueChanged(int i);
}
