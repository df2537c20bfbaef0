/*
 * Single callback receiving the InteractBlockInfo of a block once it is ready.
 */
package com.norlelor.sdk.player.interact;

/**
 * Told when the info of an interactive block is ready.
 */
public interface OnInteractBlockInfoListener {
    void onInteractBlockInfoReady(InteractBlockInfo info);
}
