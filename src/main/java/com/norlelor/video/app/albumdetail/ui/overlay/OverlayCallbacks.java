package com.norlelor.video.app.albumdetail.ui.overlay;

/**
 * Listener types the detail page's play window and control buttons are given.
 */
public interface OverlayCallbacks {

    /**
     * Told about the play window of the detail page.
     */
    interface PlayListener {
    }

    /**
     * Told about the control buttons of the detail page.
     */
    interface ButtonListener {
    }
}
