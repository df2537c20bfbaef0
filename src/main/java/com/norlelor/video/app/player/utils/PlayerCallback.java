package com.norlelor.video.app.player.utils;

/**
 * Start and stop notifications carrying no arguments.
 */
public interface PlayerCallback {
    void onStart();

    void onStop();
}
