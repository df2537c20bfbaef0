package com.norlelor.video.app.epg.home.component.play;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.sdk.event.OnPreparedListener;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.PingbackBizType;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoFactory;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * player for short video to feature playback
 */
public class SLVideoPlayer {
    /**
     * The tag is built from this instance, so log lines from different player instances can be
     * told apart.
     */
    private final String logTag = LogRecordUtils.buildLogTag(this, "SLVideoPlayer");

    private PlayStateListener stateListener; // listener of play state
    private GalaVideoPlayer player; // player instance
    private ViewGroup playLayout; // layout for playback
    private Context context;
    private ViewGroup.LayoutParams layoutParams;

    private List<Album> albumList = new ArrayList<>();
    private Map<String, String> extraParams = new HashMap<>();
    private ScreenMode screenMode;

    /**
     * Index into albumList that the caller last selected. It is set from PlayerExtraInfo.playIndex
     * when the player is created, and reset to -1 by releasePlay.
     */
    private int dataIndex; // data index in albumList
    /**
     * Kept separately from dataIndex and changed only through setPlayIndex. It is the index
     * reported to onPlayStateChanged when a video completes, and is reset to -1 by releasePlay.
     */
    private int playIndex; // play index in albumList

    private PlayerExtraInfo playerExtraInfo;

    /**
     * Bound to the main looper because createPlayer must run on the main thread. releasePlay
     * clears it, so a createPlayer posted but not yet run is dropped.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface PlayStateListener {
        void onScreenModeChanged(ScreenMode screenMode);
        void onPlayStateChanged(ScreenMode screenMode, int playIndex);
        void onStartRendering(Album album, ScreenMode screenMode);
        void onVideoSwitched(Album album, ScreenMode screenMode);
        void onAdStarted(Album album, ScreenMode screenMode);
    }

    public static class PlayerExtraInfo {
        /**
         * Defaults to the short-video page value; callers may overwrite it before init.
         */
        public String playLocation = PingbackPage.ShortVideo.getValue();
        public int playIndex;

        public PlayerExtraInfo(int playIndex) {
            this.playIndex = playIndex;
        }
    }

    /**
     * init resources
     * @param context context
     * @param playLayout player area
     */
    public void init(@NonNull Context context, @NonNull ViewGroup playLayout,
                     @NonNull ViewGroup.LayoutParams layoutParams, @NonNull PlayerExtraInfo playerExtraInfo) {
        this.context = context;
        this.playLayout = playLayout;
        this.layoutParams = layoutParams;
        this.playerExtraInfo = playerExtraInfo;

        // The listeners are created here because createPlayer hands them to the player generator.
        // initPlayer before init stops at the null context check.
        initListeners();
    }

    /**
     * Starts creating the player, at most once while a player exists. It silently returns on an
     * empty list or on missing context, layout or layout params. If the player SDK is not ready
     * yet, creation waits for its async init. On cancel no player is ever created and nothing is
     * reported.
     */
    public void initPlayer(List<Album> albumList, Map<String, String> extraParams) {
        LogUtils.i(logTag, "initPlayer");
        if (albumList == null || albumList.isEmpty()) {
            LogUtils.w(logTag, "albumList is null or empty");
            return;
        }

        if (context == null) {
            LogUtils.w(logTag, "mContext is null");
            return;
        }

        if (playLayout == null) {
            LogUtils.w(logTag, "mPlayLayout is null");
            return;
        }

        if (layoutParams == null) {
            LogUtils.w(logTag, "playerLayoutParam is null");
            return;
        }

        IPlayerProvider playerProvider = GetInterfaceTools.getPlayerProvider();
        if (playerProvider.isPlayerAlready()) {
            postInitPlayer(albumList, extraParams);
        } else {
            LogUtils.i(logTag, "player sdk initialize start");
            playerProvider.initialize(context, new IPlayerProvider.PlayerInitCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.i(logTag, "player sdk initialize success");
                    postInitPlayer(albumList, extraParams);
                }

                @Override
                public void onCanceled() {
                    LogUtils.i(logTag, "player sdk initialize canceled");
                }
            }, false);
        }
    }

    public void setStateListener(PlayStateListener listener) {
        stateListener = listener;
    }

    public int getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        // Scaled down by 1000 with truncation: 12345 becomes 12. Returns 0 when there is no
        // player.
        return player.getCurrentPosition() / 1000;
    }

    /**
     * hide player
     */
    public void hideWhenWindowed() {
        // getScreenMode returns null without a player, so nothing is stopped or hidden then.
        if (getScreenMode() == ScreenMode.WINDOWED) {
            stopIfPlaying();
            if (playLayout != null && playLayout.getVisibility() != View.GONE) {
                playLayout.setVisibility(View.GONE);
            }
        }
    }

    private void stopIfPlaying() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * switch video
     * @param index dataIndex in albumList
     */
    public void switchVideo(int index) {
        // if player is in full screen and the data index is equal to current, no need to switch
        if (getScreenMode() == ScreenMode.FULLSCREEN && (index == dataIndex)) {
            LogUtils.w(logTag, "switchVideo: dataIndex is equal to old dataIndex in full screen mode, "
                    + "just return, dataIndex=", dataIndex, " playIndex=", playIndex);
            return;
        }
        // Out-of-range indexes give null here. In windowed mode the same index is switched again
        // rather than skipped.
        Album album = getAlbum(index);
        if (album == null) {
            LogUtils.w(logTag, "switchVideo error: album is null, index=", index);
            return;
        }
        LogUtils.i(logTag, "switchVideo: dataIndex=", index,
                " old dataIndex=", dataIndex, " playIndex=", playIndex, " album.tvQid=", album.tvQid);
        // Recorded before switching, so dataIndex changes even when no player exists to switch.
        dataIndex = index;
        switchVideoInternal(album);
    }

    /**
     * to check the index is valid in current album list
     * @param index dataIndex in albumList
     * @return result
     */
    public boolean hasAlbumAt(int index) {
        return getAlbum(index) != null;
    }

    private void switchVideoInternal(Album album) {
        VideoFactory videoItemFactory = GetInterfaceTools.getPlayerProvider().getVideoItemFactory();
        if (player != null) {
            LogUtils.d(logTag, "switchVideoInternal start");
            // The item is built with the player's own source type so it matches the running
            // playlist.
            player.switchVideo(videoItemFactory.create(player.getSourceType(), album));
            LogUtils.d(logTag, "switchVideoInternal end");
        }
    }

    /**
     * show play layout */
    public void showPlayLayout() {
        if (playLayout != null && playLayout.getVisibility() != View.VISIBLE) {
            playLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * refresh data
     * @param albumList album data
     * @param extraParams extra data
     */
    public void refreshData(List<Album> albumList, Map<String, String> extraParams) {
        // Appends rather than replaces, and does so even before a player exists. Extra params are
        // merged; an existing key is overwritten by the new value.
        appendData(albumList, extraParams);
        if (player != null) {
            player.addPlaylist(albumList);
            player.invokeOperation(4, extraParams);
        }
	}

    /**
     * release player
     * @param clear clear playLayout view if true
     */
    public void releasePlay(boolean clear) {
        LogUtils.i(logTag, "releasePlay: removeView=", clear);
        // Dropped first so a pending createPlayer cannot build a player after release.
        mainHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        if (playLayout != null) {
            if (clear) {
                playLayout.removeAllViews();
            }
            // The layout reference is dropped as well, so init must be called again before
            // initPlayer can create a new player.
            playLayout = null;
        }
        // -1 makes hasAlbumAt and getAlbum report no album until new indexes are set.
        playIndex = -1;
        dataIndex = -1;
    }

    /**
     * set full screen mode
     * @param screenMode full screen type
     */
    public boolean setScreenMode(ScreenMode screenMode) {
        // True only means a player received the request, not that the mode actually changed.
        boolean res = false;
        if (player != null) {
            player.changeScreenMode(screenMode);
            res = true;
        }
        return res;
    }

    /**
     * get current full screen mode
     * @return current screen mode, null when there is no player
     */
    public ScreenMode getScreenMode() {
        // Logs an error and returns null without a player; callers compare against it instead of
        // dereferencing it.
        if (player != null) {
            return player.getScreenMode();
        } else {
            LogUtils.e(logTag, "getScreenMode error: mPlayer is null");
            return null;
        }
    }

    /**
     * handle key event
     *
     * @param event key
     * @return result true when consumed the event
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (player != null) {
            // Without a player every key is reported as not consumed.
            return player.handleKeyEvent(event);
        }
        LogUtils.e(logTag, "handleKeyEvent error: mPlayer is null");
        return false;
    }

    public void setDataIndex(int dataIndex) {
        LogUtils.i(logTag, "setDataIndex: dataIndex=", dataIndex, " old playIndex=", this.dataIndex);
        this.dataIndex = dataIndex;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setPlayIndex(int playIndex) {
        LogUtils.i(logTag, "setPlayIndex: playIndex=", playIndex, " old playIndex=", this.playIndex);
        this.playIndex = playIndex;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * Copies into the fields' own collections so later appends never touch the caller's list or
     * map. Null inputs leave them empty.
     */
    private void setData(List<Album> albumList, Map<String, String> extraParams) {
        LogUtils.i(logTag, "setData: albumList=", albumIdsToString(albumList));
        this.albumList.clear();
        if (albumList != null) {
            this.albumList.addAll(albumList);
        }
        this.extraParams.clear();
        if (extraParams != null) {
            this.extraParams.putAll(extraParams);
        }
    }

    private String albumIdsToString(List<Album> albumList) {
        StringBuilder sb = new StringBuilder();
        if (albumList != null) {
            for (Album album : albumList) {
                // Entries are separated by a trailing space, e.g. "a b ".
                sb.append(album.tvQid).append(" ");
            }
        }
        return sb.toString();
    }

    private void appendData(List<Album> albumList, Map<String, String> extraParams) {
        LogUtils.i(logTag, "appendData: albumList=", albumIdsToString(albumList), " , old total size=", this.albumList.size());
        if (albumList != null) {
            this.albumList.addAll(albumList);
        }
        if (extraParams != null) {
            this.extraParams.putAll(extraParams);
        }
    }
    /**
     * Returns null for a negative index or one past the end; an entry stored as null also comes
     * back as null.
     */
    private Album getAlbum(int index) {
        int size = albumList.size();
        if (index < 0 || index >= size) {
            return null;
        }
        return albumList.get(index);
    }

    private void initListeners() {
        eventListener = new OnPreparedListener() {
            @Override
            public void onPrepared(IVideo iVideo) {
                LogUtils.i(logTag, "onPrepared");
            }
        };
        playerCallback = new VideoPlayerCallback() {
            @Override
            public void onVideoStarted(IVideo iVideo) {
                LogUtils.i(logTag, "onVideoStarted: playIndex=", playIndex,
                        " dataIndex=", dataIndex, " screenMode=", getScreenMode());
            }

            @Override
            public void onVideoCompleted(IVideo iVideo) {
                LogUtils.i(logTag, "onVideoCompleted: playIndex=", playIndex,
                        " dataIndex=", dataIndex);
                // Both are checked because callbacks can arrive after releasePlay has nulled the
                // player.
                if (stateListener != null && player != null) {
                    stateListener.onPlayStateChanged(player.getScreenMode(), playIndex);
                }
            }

            @Override
            public void onVideoChanged(IVideo iVideo) {
                LogUtils.i(logTag, "onStartRending: playIndex=", playIndex,
                        " dataIndex=", dataIndex, " screenMode=", getScreenMode());
                if (stateListener != null && player != null) {
                    // A null video is passed on as a null album; listeners must accept null.
                    Album album = iVideo != null ? iVideo.getAlbum() : null;
                    stateListener.onStartRendering(album, getScreenMode());
                }
            }

            @Override
            public void onVideoLoaded(IVideo iVideo, boolean isPreview) {
                LogUtils.i(logTag, "onAdStarted: playIndex=", playIndex,
                        " dataIndex=", dataIndex, " screenMode=", getScreenMode());
                if (stateListener != null && player != null) {
                    Album album = iVideo != null ? iVideo.getAlbum() : null;
                    stateListener.onAdStarted(album, getScreenMode());
                }
            }

            @Override
            public void onVideoSourceChanged(IVideo result, boolean isPlaylistChanged,
            VideoSource oldSource,
            VideoSource newSource) {
                LogUtils.i(logTag, "onVideoSwitched: playIndex=", playIndex,
                        " dataIndex=", dataIndex, " screenMode=", getScreenMode());
                if (stateListener != null && player != null) {
                    Album album = result != null ? result.getAlbum() : null;
                    stateListener.onVideoSwitched(album, getScreenMode());
                }
            }

            /**
             * Called when the player had switched it's screen mode.
             */
            @Override
            public void onScreenModeChanged(ScreenMode screenMode) {
                LogUtils.i(logTag, "onScreenModeSwitched: playIndex=", playIndex,
                        " dataIndex=", dataIndex, " screenMode=", getScreenMode());
                if (stateListener != null) {
                    // Forwards the mode given by the callback instead of asking the player.
                    stateListener.onScreenModeChanged(screenMode);
                }
            }

            @Override
            public void onPlaybackFinished() {
                LogUtils.i(logTag, "onPlaybackFinished");
            }

            @Override
            public void onNetworkChanged(boolean userStop, int position) {
            }

            @Override
            public boolean onErrorOccurred(IVideo interactiveInfo, ISdkError error) {
                LogUtils.i(logTag, "onError: playIndex=", playIndex,
                        " dataIndex=", dataIndex, " screenMode=", getScreenMode());
                return false;
            }
        };
        releaseListener = new PlayerReleaseListener() {
            @Override
            public void onRelease() {
                LogUtils.i(logTag, "onRelease");
            }
        };
    }

    private void postInitPlayer(final List<Album> albumList, final Map<String, String> extraParams) {
        // The SDK init callback may arrive off the main thread, and the player is built on the
        // main thread only.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            createPlayer(albumList, extraParams);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    createPlayer(albumList, extraParams);
                }
            });
        }
    }

    /**
     * create player in main thread
     * @param albumList album data
     * @param extraParams extra data
     */
    private void createPlayer(List<Album> albumList, Map<String, String> extraParams) {
        LogUtils.i(logTag, "init Player in main thread");
        // A second initPlayer while a player exists does nothing. Its list is not even stored,
        // because setData runs only after this check.
        if (player != null) {
            LogUtils.w(logTag, "mPlayer is not null and return");
            return;
        }

        if (context == null) {
            LogUtils.w(logTag, "mContext is null");
            return;
        }

        if (playLayout == null) {
            LogUtils.w(logTag, "mPlayLayout is null and return");
            return;
        }
        // Leftover views from an earlier player are removed before a new one attaches.
        if (playLayout.getChildCount() > 0) {
            playLayout.removeAllViews();
        }

        PlayParams playParams = new PlayParams();
        setData(albumList, extraParams);
        // The start index comes from PlayerExtraInfo and is not range-checked here.
        dataIndex = playerExtraInfo.playIndex;
        // The field's own list is passed, not the caller's, so later appendData calls grow the
        // same list object.
        playParams.continuePlayList = this.albumList;
        playParams.playIndex = dataIndex;

        Bundle bundle = new Bundle();
        String playLocation = playerExtraInfo.playLocation;

        bundle.putSerializable("videoType", SourceType.SHORT_TO_FEATURE);
        bundle.putSerializable("play_list_info", playParams);
        bundle.putSerializable("from", playLocation);
        bundle.putSerializable("pingbackBizType", PingbackBizType.SHORT_TO_FEATURE_PLAY);
        bundle.putString("tab_source", "tab_"+ HomePingbackSender.getInstance().getTabTitle());
        bundle.putBoolean("continue_play_next_video", false);
        bundle.putSerializable("playlocation", playLocation);
        // The caller's map is passed, not the copy. It must be Serializable (HashMap is), or the
        // cast throws ClassCastException; null passes through.
        bundle.putSerializable("itemplay_video_ext1_list", (Serializable) extraParams);

        Bundle featureConfig = new Bundle();
        featureConfig.putBoolean("support_history_record", false);
        featureConfig.putBoolean("SUPPORT_SCORE", false);
        featureConfig.putBoolean("disable_show_loading", false);
        featureConfig.putBoolean("disable_start_after_create", false);
        bundle.putBundle("player_feature_config", featureConfig);

        // screenMode stays null unless setCurrentScreenMode ran before creation.
        PlayerWindowParams windowParams =
                new PlayerWindowParams(screenMode, layoutParams);
        windowParams.setSupportWindowMode(true);
        player = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(SourceType.SHORT_TO_FEATURE)
                .withContext(context)
                .withContainer(playLayout)
                .withBundle(bundle)
                .withPlayParams(playerCallback)
                .withLegacyEventListener(eventListener)
                .withWindowParams(windowParams)
                .withPlaySettings(new AdViewConfig(true,
                        0.54F))
                .build();
        // Set after create because the listener is not part of the generator chain.
        player.setReleaseListener(releaseListener);
        player.setFeature(2);
    }

    /**
     * Index of the first entry with the same tvQid, skipping null entries. Returns -1 when there
     * is no match or the album is null.
     */
    public int getAlbumIndex(Album album) {
        if (album != null) {
            int index = 0;
            for (int i = 0; i < albumList.size(); i++) {
                Album temp = albumList.get(i);
                if (temp != null && album.tvQid.equals(temp.tvQid)) {
                    index = i;
                    LogUtils.i(logTag, "getAlbumIndex: album.tvQid=", album.tvQid, " index=", index);
                    return index;
                }
            }
            LogUtils.i(logTag, "getAlbumIndex: index=", -1);
            return -1;
        } else {
            LogUtils.i(logTag, "getAlbumIndex: album is null");
            return -1;
        }
    }

    private OnPreparedListener eventListener;

    /**
     * The listener interface of player when start play, end play, screen mode change and so on.
     */
    private VideoPlayerCallback playerCallback;

    private PlayerReleaseListener releaseListener;

    /**
     * Debug builds only. Logs only tvQids that occur more than once, with their positions. For [a,
     * b, a] it logs total 3, unique 2, and a=[0, 2]. Entries with a null or empty tvQid are left
     * out of both counts.
     */
    public void logAlbumDetails() {
        if (LogUtils.mIsDebug) {
            Map<String, List<Integer>> uniqueIndexes = new HashMap<>(albumList.size());
            int totalSize = albumList.size();
            for (int i = 0; i < totalSize; i++) {
                Album albumInfo = albumList.get(i);
                if (albumInfo != null && !TextUtils.isEmpty(albumInfo.tvQid)) {
                    List<Integer> indexes = uniqueIndexes.get(albumInfo.tvQid);
                    if (indexes == null) {
                        indexes = new ArrayList<>();
                        uniqueIndexes.put(albumInfo.tvQid, indexes);
                    }
                    indexes.add(i);
                }
            }
            Set<String> tvQids = uniqueIndexes.keySet();
            LogUtils.d(logTag, "logAlbumDetailInfos start: total size=", totalSize, " unique size=", uniqueIndexes.size());
            for (String tvQid : tvQids) {
                List<Integer> indexes = uniqueIndexes.get(tvQid);
                if (indexes != null && indexes.size() > 1) {
                    LogUtils.d(logTag, "logAlbumDetailInfos: album.tvQid=", tvQid, " value=", indexes);
                }
            }
            LogUtils.d(logTag, "logAlbumDetailInfos end");
        }
    }

    /**
     * set current screen mode
     * @param mode screen mode
     */
    public void setCurrentScreenMode(ScreenMode mode) {
        // Null becomes WINDOWED. The value takes effect only when the next player is created.
        this.screenMode = mode != null ? mode : ScreenMode.WINDOWED;
    }

    // true when the album at index in the list has the same tvQid
    public boolean checkAlbumValid(Album album, int index) {
        // False for a null album, an out-of-range index or a tvQid mismatch. Only a mismatch logs
        // the album id.
        if (album != null) {
            int totalSize = albumList.size();
            if (index >= 0 && index < totalSize) {
                Album temp = albumList.get(index);
                if (temp != null && album.tvQid.equals(temp.tvQid)) {
                    return true;
                }
                LogUtils.w(logTag, "checkAlbumValid: playingAlbum.tvQid=", album.tvQid);
            }
        }
        LogUtils.w(logTag, "checkAlbumValid: return false, position=", index);
        return false;
    }
}
