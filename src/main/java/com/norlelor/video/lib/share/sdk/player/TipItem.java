/*
 * Declares the one view of a tip that TipConfig.isBlockingType needs: the tip's TipConfig.
 */
package com.norlelor.video.lib.share.sdk.player;

/**
 * A tip as TipConfig.isBlockingType sees it: its config.
 */
public interface TipItem {
    TipConfig getType();
}
