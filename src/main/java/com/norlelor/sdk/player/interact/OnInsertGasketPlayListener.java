/*
 * Pair of argument-free callbacks that bracket the play of an inserted gasket clip.
 */
package com.norlelor.sdk.player.interact;

/**
 * Told when an inserted gasket clip starts and stops playing.
 */
public interface OnInsertGasketPlayListener {
    void onInsertGasketPlayStart();
    void onInsertGasketPlayStop();
}
