package com.norlelor.video.app.player.ui.overlay;

/**
 * Callback for player events, identified by an int type and optionally carrying data.
 */
public interface PlayerEventListener {
    void onValueChanged(int eventType);
    void onValueChangedWithData(int playerStateType, Object object);
}
