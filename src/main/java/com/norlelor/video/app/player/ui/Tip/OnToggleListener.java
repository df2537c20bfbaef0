package com.norlelor.video.app.player.ui.Tip;

/**
 * Receives the new on/off state after a toggle.
 */
public interface OnToggleListener {
    void onToggle(boolean isOn);
}
