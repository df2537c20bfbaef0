/*
 * A read-only view of one preload target.
 */
package com.norlelor.video.player.feature.interact.script.data;

/**
 * A play block that the script engine preloads: its id, file and when to preload it.
 */
public interface ISEPreloadInfo {
    String getBlockId();

    String getFileName();

    /**
     * The preload time is an int here, while the script data keeps the same time as text.
     */
    int getPreloadTime();
}
