/*
 * Argument-free callback; its lead time is given when it is set on the engine.
 */
package com.norlelor.sdk.player.interact;

/**
 * Told a set time before an interactive block comes up.
 */
public interface OnInteractBlockPredictionListener {
    void onInteractBlockPrediction();
}
