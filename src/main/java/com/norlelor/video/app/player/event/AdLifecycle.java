package com.norlelor.video.app.player.event;

/**
 * Hooks to refit an ad component to the current screen and to release it.
 */
public interface AdLifecycle {

    void refreshScreen();

    void release();
}
