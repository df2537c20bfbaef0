package com.norlelor.video.app.epg.home.component.play;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.listener.FeatureFlags;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one album in a windowed layout. After stopPlay clears the layout, this instance cannot
 * start again.
 */
public class FocusedPlayer {

    private Context context;
    private GalaVideoPlayer player;
    private FrameLayout playLayout;
    private FrameLayout.LayoutParams layoutParams;
    private PlayCallback callback;

    /**
     * Completion and error both tear the player down through stopPlay, which also fires
     * PlayCallback.onStop.
     */
    private VideoPlayerCallback playerListener = new VideoPlayerCallback() {
        @Override
        public void onVideoStarted(IVideo iVideo) {
            LogUtils.d("FocusedPlayer", "onVideoStarted");
        }

        @Override
        public void onVideoSourceChanged(IVideo iVideo, boolean isPlaylistChanged, VideoSource oldSource, VideoSource newSource) {
            LogUtils.d("FocusedPlayer", "onVideoSwitched");
        }

        @Override
        public void onPlaybackFinished() {
            LogUtils.i("FocusedPlayer", "onPlaybackFinished");
        }

        @Override
        public void onVideoCompleted(IVideo iVideo) {
            LogUtils.i("FocusedPlayer", "onVideoCompleted");
            stopPlay();
        }

        @Override
        public boolean onErrorOccurred(IVideo iVideo, ISdkError iSdkError) {
            LogUtils.i("FocusedPlayer", "onError");
            stopPlay();
            return false;
        }

        @Override
        public void onVideoLoaded(IVideo iVideo, boolean b) {
            LogUtils.d("FocusedPlayer", "onAdStarted");
        }

        @Override
        public void onNetworkChanged(boolean userStop, int position) {
            LogUtils.d("FocusedPlayer", "onAdEnd");
        }

        @Override
        public void onScreenModeChanged(ScreenMode screenMode) {
            LogUtils.d("FocusedPlayer", "onScreenModeSwitched");
        }

        @Override
        public void onVideoChanged(IVideo iVideo) {
            LogUtils.i("FocusedPlayer", "onStartRending");
            // Forwarded only if a callback was set before rendering starts.
            if (callback != null) {
                callback.onRendering();
            }
        }
    };

    public FocusedPlayer(@NonNull Context context,
                         @NonNull FrameLayout playLayout,
                         @NonNull FrameLayout.LayoutParams layoutParams) {
        this.context = context;
        this.playLayout = playLayout;
        this.layoutParams = layoutParams;
    }

    /**
     * play
     * @param albumData album data
     */
    public void startPlay(Album albumData,
    PlayerReleaseListener releaseListener,
    String location) {
        LogUtils.i("FocusedPlayer", "#startPlay");

        if (albumData == null) {
            LogUtils.w("FocusedPlayer", "#startPlay, albumData == null");
            return;
        }

        if (context == null) {
            LogUtils.w("FocusedPlayer", "#startPlay, mContext == null");
            return;
        }

        // After stopPlay this is null for good, so every later startPlay returns here.
        if (playLayout == null) {
            LogUtils.w("FocusedPlayer", "#startPlay, mPlayLayout == null");
            return;
        }

        if (layoutParams == null) {
            LogUtils.w("FocusedPlayer", "#startPlay, playerLayoutParam == null");
            return;
        }

        PlayParams playParams = new PlayParams();
        // The playlist holds just this album, so playIndex is always 0.
        List<Album> albumList = new ArrayList<Album>(1);
        albumList.add(albumData);
        playParams.continuePlayList = albumList;
        playParams.playIndex = 0;

        Bundle bundle = new Bundle();
        bundle.putSerializable("videoType", SourceType.PERSONALIZE_TAB);
        bundle.putSerializable("play_list_info", playParams);
        bundle.putSerializable("from", location);
        bundle.putString("tab_source", "tab_"+ HomePingbackSender.getInstance().getTabTitle());
        bundle.putBoolean("continue_play_next_video", false);
        bundle.putSerializable("playlocation", location);

        FeatureFlags.FeatureReader.getBooleanFeature(bundle, "support_history_record", false);
        FeatureFlags.FeatureReader.getBooleanFeature(bundle, "SUPPORT_SCORE", false);

        // Always windowed; this player is never created in another screen mode.
        PlayerWindowParams windowParams =
                new PlayerWindowParams(ScreenMode.WINDOWED, layoutParams);
        windowParams.setSupportWindowMode(true);
        player = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(SourceType.PERSONALIZE_TAB)
                .withContext(context)
                .withContainer(playLayout)
                .withBundle(bundle)
                .withPlayParams(playerListener)
                .withWindowParams(windowParams)
                .withPlaySettings(new AdViewConfig(true, 0.54F)) // 广告配置
                .build();

        // The release listener is optional; without one the release is not reported.
        if (releaseListener != null) {
            player.setReleaseListener(releaseListener);
        }
    }

    /**
     * Releases, removes the views, then notifies. Fields are nulled only after onStop, so the
     * callback still sees the old player. Calling this again skips the release but fires onStop
     * again.
     */
    public void stopPlay() {
        LogUtils.i("FocusedPlayer", "stopPlay");
        if (player != null) {
            player.release();
        }
        if (playLayout != null) {
            playLayout.removeAllViews();
        }
        if (callback != null) {
            callback.onStop();
        }
        playLayout = null;
        player = null;
    }

    public long getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        // Scaled down by 1000 with truncation: 5999 becomes 5. Returns 0 without a player.
        return player.getCurrentPosition() / 1000;
    }

    public long getDuration() {
        if (player == null) {
            return 0;
        }
        // Same scaling as the position: 90500 becomes 90. Returns 0 without a player.
        return player.getDuration() / 1000;
    }

    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    public interface PlayCallback {
        /**
         * the player is stopped
         */
        void onStop();

        /**
         * the player is rendering
         */
        void onRendering();
    }

}
