package com.norlelor.video.app.player.common;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;

/**
 * Caches the last requested screen-saver state so the controller is only called on a real change.
 * Every call becomes a no-op after release.
 */
public class ScreenSaverObserver implements PlayerEventListener {
    private PlayerConfig screenSaverController;
    /**
     * Starts true so the constructor's disable call actually reaches the controller.
     */
    private boolean isScreenSaverEnabled = true;
    private boolean released = false;

    public ScreenSaverObserver(PlayerConfig controller) {
        screenSaverController = controller;
        disableScreenSaver("setupPlayer");
    }

    // PlayerEventListener
    @Override
    public void onVideoPrepared(PlayerEventSource source, IVideo current) {
    }

    @Override
    public void onVideoStarted(PlayerEventSource source, IVideo current) {
        disableScreenSaver("onPrepared");
    }

    @Override
    public void onBufferUpdated(PlayerEventSource source, IVideo current, int percent, boolean healthy) {
        // Only a value of exactly 1 disables the saver; other percentages are ignored.
        if (percent == 1) {
            disableScreenSaver("onAdStarted");
        }
    }

    @Override
    public void onSeekProgress(PlayerEventSource source, IVideo current, int progress) {
        // Only a progress of exactly 1 re-enables the saver.
        if (progress == 1) {
            enableScreenSaver("onAdEnd");
        }
    }

    @Override
    public void onVideoReleased(PlayerEventSource source, IVideo current) {
    }

    @Override
    public void onVideoPaused(PlayerEventSource source, IVideo current) {
    }

    @Override
    public void onPlayStateChanged(PlayerEventSource source, IVideo current, boolean playing) {
        disableScreenSaver("onStarted");
    }

    @Override
    public boolean onErrorOccurred(PlayerEventSource source, IVideo current, ISdkError error) {
        return false;
    }

    @Override
    public void onVideoStopped(PlayerEventSource source, IVideo current) {
    }

    @Override
    public void onVideoCompleted(PlayerEventSource source, IVideo current) {
        enableScreenSaver("sleep");
    }

    @Override
    public void onVideoResumed(PlayerEventSource source, IVideo current) {
        disableScreenSaver("wakeUp");
    }

    @Override
    public void onVideoSwitched(PlayerEventSource source, IVideo current) {
        enableScreenSaver("onCompleted");
    }

    @Override
    public void onAdStarted(PlayerEventSource source, IVideo current) {
        enableScreenSaver("onStopping");
    }

    private void disableScreenSaver(String from) {
        if (!released && isScreenSaverEnabled) {
            LogUtils.e("Player/Lib/App/ScreenSaverObserver", "disableScreenSaver,from=" + from);
            isScreenSaverEnabled = false;
            screenSaverController.updateScreenSaver(false, from);
        }
    }

    private void enableScreenSaver(String from) {
        if (!released && !isScreenSaverEnabled) {
            LogUtils.e("Player/Lib/App/ScreenSaverObserver", "enableScreenSaver,from=" + from);
            isScreenSaverEnabled = true;
            screenSaverController.updateScreenSaver(true, from);
        }
    }

    /**
     * Enables the saver before setting released, because enableScreenSaver does nothing once
     * released is true. Repeated calls are no-ops.
     */
    public void release() {
        if (!released) {
            enableScreenSaver("release");
            released = true;
            screenSaverController = null;
        }
    }
}
