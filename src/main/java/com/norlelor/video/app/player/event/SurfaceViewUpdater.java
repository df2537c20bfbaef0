package com.norlelor.video.app.player.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;

/**
 * For media whose live type is 2, polls until playback position is moving, then posts an
 * invalidate to the overlay's surface view. It then switches itself off for good.
 */
final class SurfaceViewUpdater implements PlayerEventListener {
    private final String tag = "SurfaceViewUpdater@" + Integer.toHexString(hashCode());

    private int lastPosition;
    private Handler handler;
    private boolean enabled = true;
    private IMediaPlayer mediaPlayer;
    private IVideoOverlay overlay;

    private class UpdateHandler extends Handler {
        UpdateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(tag, "handleMessage ", msg.what);
            // A disabled updater, an unknown message, or a missing overlay or player ends updating
            // permanently through stop().
            if (!enabled || msg.what != 1 || overlay == null || mediaPlayer == null) {
                stop();
                return;
            }
            IConfigProvider configProvider = PlayerSdkManager.getInstance().getConfigProvider();
            // Runs only when the "update_surfaceview_after_start" config flag is on. A missing
            // provider counts as off.
            boolean need = configProvider != null && configProvider.getBoolean("update_surfaceview_after_start");
            if (!need) {
                stop();
                return;
            }
            int currentPosition = mediaPlayer.getCurrentPosition();
            // Redraws only when position is above 100 and past the value taken in startUpdate,
            // which is never refreshed here. Example: lastPosition 0 and current 80 means retry in
            // 1000 ms; current 150 means invalidate.
            if (currentPosition > 100 && currentPosition > lastPosition) {
                LogUtils.i(tag, "update surface view");
                overlay.getVideoSurfaceView().postInvalidate();
                stop();
            } else {
                LogUtils.i(tag, "update surface view delay");
                // Removing queued messages first keeps a single poll pending.
                removeMessages(1);
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    SurfaceViewUpdater(IVideoOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onVideoPrepared(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onVideoStarted(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onBufferUpdated(PlayerEventSource source, IVideo video, int percent, boolean isFull) {
    }

    @Override
    public void onSeekProgress(PlayerEventSource source, IVideo video, int position) {
    }

    private void startUpdate(IMediaPlayer player, IMedia media) {
        if (handler == null) {
            // Other live types turn the updater off, because stop() clears enabled, so later state
            // changes do nothing.
            if (media.getLiveType() == 2) {
                mediaPlayer = player;
                lastPosition = mediaPlayer.getCurrentPosition();
                // The main looper makes handleMessage run on the UI thread.
                handler = new UpdateHandler(Looper.getMainLooper());
                handler.sendEmptyMessage(1);
            } else {
                stop();
            }
        } else {
            // If a poll is already running, it is restarted at once and keeps the original player
            // and lastPosition.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onVideoReleased(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onVideoPaused(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onPlayStateChanged(PlayerEventSource source, IVideo video, boolean isPlaying) {
        if (enabled && source != null && video != null) {
            // Assumes source is an IMediaPlayer and video is an IMedia. Anything else throws
            // ClassCastException.
            startUpdate((IMediaPlayer) source, (IMedia) video);
        }
    }

    @Override
    public void onVideoStopped(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onVideoCompleted(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onVideoResumed(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onVideoSwitched(PlayerEventSource source, IVideo video) {
    }

    @Override
    public void onAdStarted(PlayerEventSource source, IVideo video) {
    }

    @Override
    public boolean onErrorOccurred(PlayerEventSource source, IVideo video, ISdkError error) {
        return false;
    }

    /**
     * One-shot: after this the overlay is null and enabled is false, so the updater cannot be
     * started again. A second call does nothing.
     */
    public void stop() {
        if (overlay != null) {
            if (handler != null) {
                handler.removeMessages(1);
                handler = null;
            }
            enabled = false;
            overlay = null;
            mediaPlayer = null;
        }
    }
}
