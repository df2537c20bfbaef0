/*
 * Field-less marker event; its toString returns just the class name.
 */
package com.norlelor.video.share.player.framework.event;

/**
 * Posted a set time before an interactive block comes up.
 */
public final class OnInteractBlockPredictionEvent {
    @Override
    public String toString() {
        return "OnInteractBlockPredictionEvent";
    }
}
