package com.norlelor.video.share.player.module.aiwatch;

/**
 * Marker interface with no members.
 */
public interface AIWatchMarker {
}
