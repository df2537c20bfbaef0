package com.norlelor.video.app.player.ui.config;

/**
 * 不同的UI配置, 每个Config都只是抽象的概念
 */
public interface PlayerUiConfig {
    int getLayoutId();

    /**
     * The value may differ between calls, so callers should read it when needed.
     */
    boolean isAlbumDetailWindowPlaySupported();
}
