package com.norlelor.video.share.player.framework;

/**
 * Read-only flags. This interface declares no setters.
 */
public interface IFrameworkConfig {
    boolean disableAutoStartAfterBootLoad();

    boolean enableAutoPlayNextWhenPreview();

    int getFirstPlayRate();

    boolean hasPreStarted();

    boolean isLive();

    boolean supportAutoPlayNext();
}
