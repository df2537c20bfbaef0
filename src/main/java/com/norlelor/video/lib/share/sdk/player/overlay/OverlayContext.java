package com.norlelor.video.lib.share.sdk.player.overlay;

/* shell */
public class OverlayContext {
}
