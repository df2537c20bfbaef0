/*
 * Declares the one callback for special events. Receivers switch on the constant and must
 * null-check or cast data themselves.
 */
package com.norlelor.video.lib.share.sdk.event;

/**
 * Hears the player's special events; data is what the event carries, or null.
 */
public interface SpecialEventListener {
    void onSpecialEvent(SpecialEventConstants event, Object data);
}
