package com.norlelor.video.share.player.module.aiwatch;

import com.norlelor.video.lib.share.sdk.player.PositionChecker;

/**
 * Joins position check-point callbacks carrying Integer values with program-change notifications.
 */
public interface AIWatchPositionListener extends PositionChecker.CheckPointListener<Integer>, OnAIProgramChangeListener {
}
