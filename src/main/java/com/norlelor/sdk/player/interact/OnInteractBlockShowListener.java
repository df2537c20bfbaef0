/*
 * Single callback that names the block to show by its id only.
 */
package com.norlelor.sdk.player.interact;

/**
 * Told when an interactive block is to be shown.
 */
public interface OnInteractBlockShowListener {
    void onInteractBlockShow(String blockId);
}
