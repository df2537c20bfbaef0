package com.norlelor.video.app.player.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.common.PlayerEventDispatcher2;
import com.norlelor.video.app.player.utils.PlayerLog;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;

/**
 * Lazily created singleton that holds at most one StartupPlayer. Every forwarding method below
 * does nothing, or returns null or false, while no player is held.
 */
public class StartupPlayerManager {
    private static StartupPlayerManager instance = null;
    private boolean startupEnabled;
    private OnStartupReadyListener readyListener = null;
    private Handler handler = null;
    private StartupPlayer startupPlayer = null;

    public interface OnStartupReadyListener {
        void onReady();
    }

    public boolean isStartupEnabled() {
        IConfigProvider configProvider = PlayerSdk.getInstance().getConfigProvider();
        LogUtils.i("StartupPlayerManager", "config provider:", configProvider);
        if (configProvider != null) {
            boolean enabled = configProvider.getBoolean("enable_startup_player");
            LogUtils.i("StartupPlayerManager", "enable startupPlayer:", Boolean.valueOf(enabled));
            return enabled;
        }
        return false;
    }

    public StartupPlayerManager start(SourceType sourceType) {
        // The startup player is used only when the SDK config enables it and the source is VOD. A
        // missing config provider counts as disabled.
        this.startupEnabled = isStartupEnabled();
        if (sourceType != SourceType.VOD) {
            LogUtils.i("StartupPlayerManager", "source type is not vod,disable startup player");
            this.startupEnabled = false;
        }
        // Any earlier player is released before a new one is created, so two never run at once.
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            startupPlayer.release();
            this.startupPlayer = null;
        }
        if (!this.startupEnabled) {
            LogUtils.i("StartupPlayerManager", "disable startup player.");
        } else {
            PlayerLog.info("StartupPlayerManager", "[PERF-LOADING]tm_player.prefinit");
            this.startupPlayer = new StartupPlayer();
            this.startupPlayer.setSourceType(sourceType);
            // The handler is created once on the main looper and reused by every later start call.
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
            this.startupPlayer.setHandler(this.handler);
            // The callback reads readyListener when it fires, so a listener set after start is
            // still reached. With no listener set, the callback is dropped.
            this.startupPlayer.setStartupListener(new OnStartupReadyListener() {
                @Override
                public void onReady() {
                    if (StartupPlayerManager.this.readyListener != null) {
                        StartupPlayerManager.this.readyListener.onReady();
                    }
                }
            });
        }
        return this;
    }

    public void resume() {
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            startupPlayer.resumeLoading();
        }
    }

    /**
     * Created on the first call. There is no locking, so callers are expected to stay on one
     * thread.
     */
    public static StartupPlayerManager getInstance() {
        if (instance == null) {
            instance = new StartupPlayerManager();
        }
        return instance;
    }

    public void release() {
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            startupPlayer.release();
        }
        this.startupPlayer = null;
        this.readyListener = null;
    }

    /**
     * When startup is disabled, onReady fires immediately and synchronously, so the caller never
     * waits. In that case the listener must not be null.
     */
    public void setReadyListener(OnStartupReadyListener onStartupReadyListener) {
        this.readyListener = onStartupReadyListener;
        if (!this.startupEnabled) {
            onStartupReadyListener.onReady();
        }
    }

    /**
     * The argument is ignored, and whichever listener is currently set is cleared.
     */
    public void clearReadyListener(OnStartupReadyListener onStartupReadyListener) {
        this.readyListener = null;
    }

    public PlayerEventDispatcher2 getPlayerController() {
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            return startupPlayer.takePlayerParams();
        }
        return null;
    }

    /**
     * Unlike release, this pauses the player instead of releasing it and keeps readyListener.
     */
    public void stop() {
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            startupPlayer.onPause();
        }
        this.startupPlayer = null;
    }

    public IVideo getVideo() {
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            return startupPlayer.takeVideo();
        }
        return null;
    }

    public PlayerEventSource getPlayInfo() {
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            return startupPlayer.takePlayerWrapper();
        }
        return null;
    }

    /**
     * Ready means the player has started preparing, not that playback has begun.
     */
    public boolean isReady() {
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            return startupPlayer.isPrepareStarted();
        }
        return false;
    }

    public StartupPlayerManager setAlbum(Album album) {
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            startupPlayer.setAlbum(album);
        }
        return this;
    }

    public StartupPlayerManager setContext(Context context) {
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            startupPlayer.setContext(context);
        }
        return this;
    }

    public Context getContext() {
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            return startupPlayer.getContext();
        }
        return null;
    }

    public StartupPlayerManager setExtras(Bundle bundle) {
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            startupPlayer.setStartBundle(bundle);
        }
        return this;
    }

    public StartupPlayerManager setPlayerView(ViewGroup viewGroup, PlayerWindowParams playerWindowParams) {
        LogUtils.i("StartupPlayerManager", "setGalaPlayerView..");
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            startupPlayer.attachPlayerView(viewGroup, playerWindowParams);
        }
        return this;
    }

    public void onDetailContentBefore() {
        LogUtils.i("StartupPlayerManager", "onDetailContentBefore");
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            startupPlayer.onDetailContentBefore();
        }
    }

    public void onDetailContentAfter() {
        LogUtils.i("StartupPlayerManager", "onDetailContentAfter");
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            startupPlayer.onDetailContentAfter();
        }
    }

    /**
     * The mute flag is forwarded as a window-focus change.
     */
    public void setMute(boolean mute) {
        StartupPlayer startupPlayer = this.startupPlayer;
        if (startupPlayer != null) {
            startupPlayer.onWindowFocusChanged(mute);
        }
    }
}
