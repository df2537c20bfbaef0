/*
 * Single callback that gives both seek edges together with whether each direction is allowed at
 * all.
 */
package com.norlelor.sdk.player.interact;

/**
 * Told of the range within which the current interactive block can seek.
 */
public interface OnSeekRangeUpdateListener {
    void onSeekRangeUpdate(int forwardEdge, int backwardEdge, boolean canSeekForward, boolean canSeekBackward);
}
