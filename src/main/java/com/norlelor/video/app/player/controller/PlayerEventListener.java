/*
 * A single callback that receives an event code together with its data.
 */
package com.norlelor.video.app.player.controller;

/**
 * What ContextEventDispatcher calls for its context: the event code and its data.
 */
public interface PlayerEventListener {
    void onEvent(int state, Object data);
}
