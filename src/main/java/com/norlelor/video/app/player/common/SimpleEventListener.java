package com.norlelor.video.app.player.common;

/**
 * Callback with no payload, for events where only the occurrence matters.
 */
public interface SimpleEventListener {
    public void onEvent();
}
