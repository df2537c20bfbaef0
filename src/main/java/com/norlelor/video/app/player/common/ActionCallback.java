package com.norlelor.video.app.player.common;

/**
 * No-argument callback. The implementer defines what the action does.
 */
public interface ActionCallback {
    /**
     * To Do Action.
     */
    void onAction();
}
