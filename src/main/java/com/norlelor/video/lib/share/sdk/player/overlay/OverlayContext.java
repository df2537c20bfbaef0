package com.norlelor.video.lib.share.sdk.player.overlay;

/**
 * The player's overlay context (video.share.player.framework.OverlayContext) under the share
 * package's name.
 */
public abstract class OverlayContext extends com.norlelor.video.share.player.framework.OverlayContext {
}
