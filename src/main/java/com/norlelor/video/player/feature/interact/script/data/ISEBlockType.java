package com.norlelor.video.player.feature.interact.script.data;

/**
 * Numeric kind of a block: interact blocks report 1, play blocks 2.
 */
public interface ISEBlockType {
    int getBlockType();
}
