/*
 * Field-less marker event; toString returns the class name.
 */
package com.norlelor.video.share.player.framework.event;

/**
 * Posted when the player has been released.
 */
public final class OnPlayerReleasedEvent {
    @Override
    public String toString() {
        return "OnPlayerReleasedEvent";
    }
}
