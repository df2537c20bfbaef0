package com.norlelor.video.app.albumdetail.view;

/**
 * Listener types a detail play window takes in addition to its overlay listener.
 */
public interface PlayerCallbacks {

    /**
     * Told about the window player's events.
     */
    interface EventListener {
    }

    /**
     * Told about the window player's state.
     */
    interface StateListener {
    }
}
