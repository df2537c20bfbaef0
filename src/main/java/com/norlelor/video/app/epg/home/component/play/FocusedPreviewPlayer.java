package com.norlelor.video.app.epg.home.component.play;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.sdk.event.OnVideoPreparedListener;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;
import com.norlelor.video.lib.share.sdk.player.params.ViewLayout2;

import java.util.ArrayList;
import java.util.List;

public class FocusedPreviewPlayer {
    /**
     * The hash suffix tells instances apart in the log when several previews exist at once.
     */
    private final String logTag = "FocusedPreviewPlayer" + Integer.toHexString(this.hashCode());
    private Context context;
    private FrameLayout playLayout;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private FrameLayout.LayoutParams playerLayoutParam;
    private GalaVideoPlayer player;
    private PlayStateListener stateListener;
    private PlayerExtraInfo extraInfo;

    private VideoPlayerCallback playerCallback = new VideoPlayerCallback() {
        @Override
        public void onVideoStarted(IVideo video) {
            LogUtils.i(logTag, "onStartRending");
            if (stateListener != null) {
                stateListener.onRenderStart();
            }
        }

        // error callback
        @Override
        public boolean onErrorOccurred(IVideo video, ISdkError error) {
            LogUtils.i(logTag, "onError");
            stopPlayer(true);
            return false;
        }

        @Override
        public void onVideoLoaded(IVideo video, boolean reloaded) {
            LogUtils.d(logTag, "onAdStarted");
        }

        @Override
        public void onPlaybackFinished() {
            LogUtils.i(logTag, "onPlaybackFinished");
        }

        @Override
        public void onVideoChanged(IVideo video) {
            LogUtils.d(logTag, "onVideoStarted");
        }

        @Override
        public void onVideoSourceChanged(IVideo video, boolean isPlaylistChanged, VideoSource lastSource,
                                         VideoSource curSource) {
            LogUtils.d(logTag, "onVideoSwitched");
        }

        @Override
        public void onVideoCompleted(IVideo video) {
            LogUtils.i(logTag, "onPlaybackFinished");
            stopPlayer(false);
        }

        @Override
        public void onScreenModeChanged(ScreenMode screenMode) {
            LogUtils.d(logTag, "onScreenModeSwitched");
        }

        @Override
        public void onNetworkChanged(boolean userStop, int position) {
            LogUtils.d(logTag, "onAdEnd");
        }
    };
    private OnVideoPreparedListener preparedListener = new OnVideoPreparedListener() {
        @Override
        public void onPrepared(IVideo iVideo) {
            LogUtils.i(logTag, "onPrepared");
        }
    };

    /**
     * Stores references only. No player exists until initPlayer succeeds.
     */
    public FocusedPreviewPlayer(@NonNull Context context, @NonNull FrameLayout playLayout, @NonNull FrameLayout.LayoutParams playerLayoutParam,
                                @NonNull PlayerExtraInfo extraInfo) {
        this.context = context;
        this.playLayout = playLayout;
        this.playerLayoutParam = playerLayoutParam;
        this.extraInfo = extraInfo;
    }

    public void initPlayer(Album album, PlayerReleaseListener listener) {
        LogUtils.i(logTag, "initPlayer");
        if (album == null) {
            LogUtils.w(logTag, "album is null");
        } else if (context == null) {
            LogUtils.w(logTag, "mContext is null");
        } else if (playLayout == null) {
            LogUtils.w(logTag, "mPlayLayout is null");
        } else if (playerLayoutParam == null) {
            LogUtils.w(logTag, "playerLayoutParam is null");
        } else if (GetInterfaceTools.getPlayerProvider().isPlayerAlready()) {
            postInitPlayer(album, listener);
        } else {
            LogUtils.i(logTag, "player sdk initialize start");
            GetInterfaceTools.getPlayerProvider().initialize(context, new IPlayerProvider.PlayerInitCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.i(logTag, "player sdk initialize success");
                    postInitPlayer(album, listener);
                }

                @Override
                public void onCanceled() {
                    LogUtils.i(logTag, "player sdk initialize canceled");
                }
            }, false);
        }
    }

    /**
     * Does nothing before the player is created, including while SDK initialization or the posted
     * creation is still pending.
     */
    public void startPlay() {
        LogUtils.i(logTag, "startPlay");
        if (player != null) {
            player.start();
        }
    }

    /**
     * Reports isKeyBack true to the state listener.
     */
    public void stopPlay() {
        stopPlayer(true);
    }

    public void setStateListener(PlayStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public long getCurrentPosition() {
        // Returns 0 while no player exists. Integer division truncates, so 65400 becomes 65.
        return player == null ? 0 : player.getCurrentPosition() / 1000;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Runs the player creation on the main thread. The SDK initialize callback gives no thread
     * guarantee here, so off the main thread the work is posted to mainHandler.
     */
    private void postInitPlayer(final Album album, final PlayerReleaseListener listener) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            initPlayerInMainThread(album, listener);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    initPlayerInMainThread(album, listener);
                }
            });
        }
    }

    private void initPlayerInMainThread(Album album, PlayerReleaseListener listener) {
        LogUtils.d(logTag, "initPlayerInMainThread in main thread");
        // Guards against a second creation when initPlayer is called again before a stop, for
        // example once directly and once from a posted run.
        if (player != null) {
            LogUtils.w(logTag, "mPlayer is not null and return");
            return;
        }

        if (playLayout == null) {
            LogUtils.d(logTag, "mPlayLayout is null and return");
            return;
        }

        // PLAY LIST INFO
        PlayParams playParams = new PlayParams();
        // The play list holds just this album at index 0, and with continue_play_next_video false
        // below, nothing follows it.
        List<Album> continuePlayList = new ArrayList<Album>(1);
        continuePlayList.add(album);
        playParams.continuePlayList = continuePlayList;
        playParams.playIndex = 0;

        Bundle playerCreateBundle = new Bundle();

        // PLAYLOCATION
        String playLocation = extraInfo.playLocation;

        playerCreateBundle.putSerializable("videoType", SourceType.FOCUSED_PREVIEW_SCALE);
        // play list
        playerCreateBundle.putSerializable("play_list_info", playParams);
        playerCreateBundle.putSerializable("from", playLocation);
        playerCreateBundle.putString("tab_source", "tab_" + HomePingbackSender.getInstance().getTabTitle());
        playerCreateBundle.putBoolean("continue_play_next_video", false);
        playerCreateBundle.putSerializable("playlocation", playLocation);
        playerCreateBundle.putString("player_preloaded_tvid", album.tvQid);

        Bundle playerFeatureConfig = new Bundle();
        playerFeatureConfig.putBoolean("support_history_record", false);
        playerFeatureConfig.putBoolean("SUPPORT_SCORE", false);
        playerFeatureConfig.putBoolean("disable_show_loading", false);
        playerFeatureConfig.putBoolean("disable_start_after_create", false);
        playerCreateBundle.putBundle("player_feature_config", playerFeatureConfig);

        PlayerWindowParams playerWindowParams = new PlayerWindowParams(ScreenMode.WINDOWED, playerLayoutParam);

        ViewLayout2 viewLayout = new ViewLayout2();
        viewLayout.setWidth(extraInfo.originWidth);
        viewLayout.setHeight(extraInfo.originHeight);
        viewLayout.setScaleX(extraInfo.scaleX);
        viewLayout.setScaleY(extraInfo.scaleY);
        viewLayout.setGravity(extraInfo.extraBottomHeight);

        playerWindowParams.setWindowInfo(viewLayout);
        playerWindowParams.setSupportWindowMode(true);
        player = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(SourceType.FOCUSED_PREVIEW_SCALE)
                .withContext(context).withContainer(playLayout).withBundle(playerCreateBundle).withPlayParams(playerCallback).withLegacyEventListener(preparedListener)
                .withWindowParams(playerWindowParams).withPlaySettings(new AdViewConfig(true, 0.54f))
                .build();

        // A null listener leaves the player's release listener unset.
        if (listener != null) {
            player.setReleaseListener(listener);
        }

    }

    private void stopPlayer(boolean isKeyBack) {
        LogUtils.i(logTag, "stopPlay: immediately=", isKeyBack);
        // Drops any initialization still queued by postInitPlayer, so a stop that lands before the
        // posted run keeps a player from being created afterwards.
        mainHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        if (playLayout != null) {
            playLayout.removeAllViews();
            // Clearing playLayout makes this instance single-use: any later initPlayer call logs
            // and returns without creating a player.
            playLayout = null;
        }

        // The listener is told only after the player is released and its views are removed.
        if (stateListener != null) {
            stateListener.onPlayStopped(isKeyBack);
        }
    }

    public interface PlayStateListener {
        void onRenderStart();

        void onPlayStopped(boolean isKeyBack);
    }

    /**
     * Layout and tracking values copied into the player bundle and ViewLayout2 when the player is
     * created. Changes made after creation are not picked up.
     */
    public static class PlayerExtraInfo {
        public int originWidth;
        public int originHeight;
        public int extraBottomHeight;
        public String playLocation = "";
        public float scaleX = 1;
        public float scaleY = 1;
    }
}
