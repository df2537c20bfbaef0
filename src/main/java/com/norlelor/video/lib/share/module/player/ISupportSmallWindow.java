package com.norlelor.video.lib.share.module.player;

/**
 * The player module's name for {@link com.norlelor.video.lib.share.page.smallwindow.ISupportSmallWindow}
 * (the small-window setting); the player provider hands its implementation out as that type.
 */
public interface ISupportSmallWindow extends com.norlelor.video.lib.share.page.smallwindow.ISupportSmallWindow {
}
