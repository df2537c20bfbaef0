package com.norlelor.video.player.ui.ad.frontad;

/**
 * Asked whether skipping is currently allowed at a given position.
 */
public interface SkipChecker {
    boolean isSkipEnabled(int position);
}
