package com.norlelor.video.app.epg.ui.fullscreencard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.BitmapUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.PingbackBizType;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs full-screen background playback for a card's video list. View creation, start, switch and
 * teardown are all posted to one main-looper handler, so they run on the main thread in call
 * order, and stop() can drop any still queued.
 */
public class FullScreenPlayer {

    /**
     * onPlayIndexSet gets the index playback starts at, after wrapping. onNextIndexChanged gets an
     * index that is already current from advanceIndex, but only an expected one from
     * notifyNextIndex.
     */
    public interface PlayIndexListener {
        void onPlayIndexSet(int nextIndex);

        void onNextIndexChanged(int index);

        void onVideoSwitched(int index);
    }

    private final static String TAG = "FullScreenPlayer";
    /**
     * Start is delayed by this many milliseconds; a stop() inside that window cancels it, because
     * stop() clears the handler queue.
     */
    private static final int PLAY_DELAY = 1000;
    private static final int PRELOAD_DEALY = 1000;

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<CardVideoItem> videoList;
    private PlayIndexListener listener;
    private HashMap<String, String> ext1Map;

    private GalaVideoPlayer player;

    private FrameLayout playerContainer;
    private View coverView;
    private FullScreenShapeView shapeView;
    private FrameLayout homeLayout;

    /**
     * True after stop() or a player release. A start, a switch or a video start sets it back to
     * false. It gates the delayed preload, and isRunning() returns its negation, so isRunning() is
     * true before any start.
     */
    private boolean stopped = false;

    private int currentIndex = 0;

    private VideoPlayerCallback playerListener = new VideoPlayerCallback() {
        @Override
        public void onVideoStarted(IVideo video) {
            LogUtils.d(TAG, "onVideoStarted");
            // Once frames play, the cover is hidden and the next item's cover is prefetched.
            preloadNext();
        }

        @Override
        public void onVideoChanged(IVideo video) {

        }

        @Override
        public void onVideoLoaded(IVideo video, boolean isPlaylist) {

        }

        @Override
        public void onVideoSourceChanged(IVideo video, boolean isPlaylistChanged, VideoSource oldSource, VideoSource newSource) {
            LogUtils.d(TAG, "onVideoSwitched");
            // A source change counts as expected only when the new tvId matches the item at
            // currentIndex. Otherwise the player moved on by itself, so the index advances one
            // step, wrapping.
            boolean find = false;
            if (!ListUtils.isEmpty(videoList)) {
                for (int i = 0; i < videoList.size(); i++) {
                    if (video.getTvId().equals(videoList.get(i).getAlbum().tvQid)) {
                        if (i == currentIndex) {
                            find = true;
                        }
                    }
                }
            }

            if (!find) {
                advanceIndex();
            }

            if (listener != null) {
                listener.onVideoSwitched(currentIndex);
            }
        }

        @Override
        public void onVideoCompleted(IVideo video) {

        }

        @Override
        public void onPlaybackFinished() {
            LogUtils.d(TAG, "onPlaybackFinished");
            // This only reports the upcoming index; currentIndex is left unchanged.
            notifyNextIndex();
        }

        @Override
        public void onScreenModeChanged(ScreenMode screenMode) {

        }

        @Override
        public boolean onErrorOccurred(IVideo video, ISdkError iSdkError) {
            LogUtils.d(TAG, "onError");
            // An error is reported the same way as a normal finish, by announcing the next index.
            notifyNextIndex();
            return true;
        }

        @Override
        public void onNetworkChanged(boolean userStop, int position) {

        }
    };

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置视频资源列表
     */
    public void setVideoList(List<CardVideoItem> list) {
        videoList = list;
    }

    /**
     * ext1收集
     */
    public void setExt1Map(HashMap<String, String> map) {
        ext1Map = map;
    }

    /**
     * 设置播放状态监听
     */
    public void setListener(PlayIndexListener listener) {
        this.listener = listener;
    }

    /**
     * 显示视频index的图片
     */
    public void showVideoAt(final int index) {
        // Requires context to be an Activity, because inflateViews casts it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                inflateViews();
                loadCoverImage(index);
            }
        });
    }

    /**
     * Runs after PLAY_DELAY, and only once the views exist. The player is built only if the
     * provider reports it ready; FullScreenStartEvent is posted either way once the view checks
     * pass. An index past the end restarts at 0: with 3 items, nextIndex 3 plays index 0.
     */
    public void startPlayback(final int nextIndex) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "start-", this);
                if (ListUtils.isEmpty(videoList)) {
                    LogUtils.e(TAG, "Video list should not be empty");
                    return;
                }

                if (homeLayout == null) {
                    LogUtils.e(TAG, "HomeFullScreenLayout should not be null");
                }

                if (coverView == null) {
                    LogUtils.e(TAG, "player cover view should not be null");
                    return;
                }

                if (playerContainer == null) {
                    LogUtils.e(TAG, "Player view should not be null");
                    return;
                }

                playerContainer.setVisibility(View.VISIBLE);
                playerContainer.setBackgroundColor(Color.TRANSPARENT);
                coverView.setVisibility(View.VISIBLE);
                coverView.setBackgroundColor(Color.TRANSPARENT);
                if (shapeView != null) {
                    shapeView.setVisibility(View.VISIBLE);
                } else {
                    LogUtils.e(TAG , "PlaySharpLayout is null");
                }
                currentIndex = nextIndex;
                if (GetInterfaceTools.getPlayerProvider().isPlayerAlready() && !ListUtils.isEmpty(videoList)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("videoType", SourceType.PERSONALIZE_TAB);
                    PlayParams playParams = new PlayParams();
                    List<Album> videoSources = new ArrayList<>(1);
                    // The whole list goes to the player as continuePlayList so it can continue to
                    // the following videos, and playIndex picks the first one to play.
                    for (CardVideoItem cardVideoItem : videoList) {
                        Album album = cardVideoItem.getAlbum();
                        videoSources.add(album);
                    }
                    playParams.continuePlayList = videoSources;
                    currentIndex = nextIndex;
                    if (currentIndex >= videoList.size()) {
                        currentIndex = 0;
                    }
                    playParams.playIndex = currentIndex;
                    bundle.putSerializable("play_list_info", playParams);
                    bundle.putSerializable("playlocation", "首页_full");
                    bundle.putSerializable("from", "card_itemplay");
                    bundle.putSerializable("pingbackBizType", PingbackBizType.HOMEACTIVITY_BACKGROUND_PLAY);
                    bundle.putString("tab_source", "tab_" + HomePingbackSender.getInstance().getTabTitle());
                    bundle.putBoolean("continue_play_next_video", true);
                    bundle.putSerializable("itemplay_video_ext1_list", ext1Map);

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    PlayerWindowParams playerWindowParams = new PlayerWindowParams(
                            ScreenMode.FULLSCREEN, layoutParams);
                    playerWindowParams.setSupportWindowMode(true);
                    LogUtils.d(TAG, "reload view ", playerContainer);
                    player = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(SourceType.PERSONALIZE_TAB)
                            .withContext(context).withContainer(playerContainer)
                            .withBundle(bundle).withPlayParams(playerListener).withWindowParams(playerWindowParams)
                            .withPlaySettings(new AdViewConfig(true, 0.54f)).build();
                    // After a release, stopped is set so a pending preload does nothing.
                    player.setReleaseListener(new PlayerReleaseListener() {
                        @Override
                        public void onRelease() {
                            stopped = true;
                        }
                    });
                    stopped = false;

                    if (listener != null) {
                        listener.onPlayIndexSet(currentIndex);
                    }
                }

                ExtendDataBus.getInstance().postValue(new FullScreenStartEvent(true));
            }
        }, PLAY_DELAY);
    }

    /**
     * Does nothing when index is already current or no player exists. An index past the end wraps
     * to 0. The cover is loaded before the switch so the image shows while the new video loads.
     */
    public void switchVideo(final int index) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "switchNextVideo, index =", index, ", mCurrentViewIndex=", currentIndex);
                if (currentIndex == index) {
                    return;
                }
                if (player == null) {
                    return;
                }
                stopped = false;
                currentIndex = index;
                if (ListUtils.isEmpty(videoList) || index >= videoList.size()) {
                    currentIndex = 0;
                }
                loadCoverImage(currentIndex);
                // With an empty list, currentIndex is 0 and loadCoverImage has already returned;
                // there is nothing to play.
                if (ListUtils.isEmpty(videoList)) {
                    return;
                }
                LogUtils.d(TAG, "switchNextVideo success");
                player.switchVideo(GetInterfaceTools.getPlayerProvider().getVideoItemFactory().create(
                        SourceType.PERSONALIZE_TAB, videoList.get(currentIndex).getAlbum()));
            }
        });
    }

    public void stop() {
        // Every queued or delayed runnable on this handler is dropped first, so an earlier start,
        // switch, preload or cover post cannot run after teardown.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "stop-", this);
                stopped = true;
                if (player != null) {
                    player.release();
                    LogUtils.d(TAG, "stop- release", this);
                    player = null;
                }

                if (playerContainer != null) {
                    playerContainer.removeAllViews();
                    playerContainer.setVisibility(View.GONE);
                }

                if (coverView != null) {
                    LogUtils.d(TAG, "remove ", coverView);
                    coverView.setVisibility(View.GONE);
                }

                if (shapeView != null) {
                    shapeView.setVisibility(View.GONE);
                }

                // Views are detached and references cleared so the next showVideoAt builds fresh
                // ones. homeLayout is looked up again at that point.
                if (homeLayout != null) {
                    homeLayout.removeView(playerContainer);
                    homeLayout.removeView(coverView);
                    homeLayout.removeView(shapeView);

                    playerContainer = null;
                    coverView = null;
                    shapeView = null;
                    homeLayout = null;
                }

                // The list must be set again before the next start; download callbacks that arrive
                // later see it empty and stop.
                videoList = null;

            }
        });
    }

    /**
     * Hides the cover because the video is now visible. After PRELOAD_DEALY it downloads the next
     * item's cover and stores its local path, so a later loadCoverImage can decode from file. With
     * 3 items and currentIndex 2, the next index is 0.
     */
    private void preloadNext() {
        stopped = false;
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                if (ListUtils.isEmpty(videoList)) {
                    return;
                }
                int nextIndex = currentIndex + 1;
                if (nextIndex >= videoList.size()) {
                    nextIndex = 0;
                }
                final int index = nextIndex;
                DownloaderAPI.getDownloader().loadFile(new FileRequest(videoList.get(nextIndex).getImageUrl()), new IFileCallback() {
                    @Override
                    public void onSuccess(FileRequest request, String filePath) {
                        LogUtils.d(TAG, "image url=", request.getUrl(), " image path = ", filePath);
                        // stop() may have cleared the list while the download was running.
                        if (ListUtils.isEmpty(videoList)) {
                            return;
                        }
                        videoList.get(index).setImagePath(filePath);
                    }

                    @Override
                    public void onFailure(FileRequest request, Exception e) {
                        LogUtils.d(TAG, "down failed image url ", request.getUrl());
                    }
                });
            }
        }, PRELOAD_DEALY);
    }

    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * Moves currentIndex one step forward, wrapping: with 3 items, 2 becomes 0, and an empty list
     * gives 0. It then tells the listener and shows that item's cover.
     */
    private void advanceIndex() {
        int nextPosition;
        if (ListUtils.isEmpty(videoList) || (currentIndex >= videoList.size() - 1)) {
            nextPosition = 0;
        } else {
            nextPosition = currentIndex + 1;
        }
        currentIndex = nextPosition;
        if (listener != null) {
            listener.onNextIndexChanged(currentIndex);
        }
        loadCoverImage(currentIndex);
        LogUtils.d(TAG, "current Index = ", currentIndex);
    }

    /**
     * Uses the same wrap as advanceIndex but does not store the result.
     */
    private void notifyNextIndex() {
        int currentPosition = currentIndex;
        int nextPosition;
        if (ListUtils.isEmpty(videoList) || (currentPosition >= videoList.size() - 1)) {
            nextPosition = 0;
        } else {
            nextPosition = currentPosition + 1;
        }

        if (listener != null) {
            listener.onNextIndexChanged(nextPosition);
        }
        LogUtils.d(TAG, "current Index = ", currentIndex, ", next index = ", nextPosition);
    }

    private void inflateViews() {
        LogUtils.d(TAG, "load view");
        if (homeLayout == null) {
            // The stub can be inflated only once, since inflating replaces it. After that the
            // lookup falls back to the inflated layout's id.
            ViewStub playerContainerStub = ((Activity) context).findViewById(R.id.epg_vs_full_screen_player);
            if (playerContainerStub == null) {
                homeLayout = (FrameLayout) (((Activity) context).findViewById(R.id.epg_layout_full_screen_player));
            } else {
                homeLayout = (FrameLayout) playerContainerStub.inflate();
            }
        }

        if (homeLayout == null) {
            LogUtils.e(TAG, "load view-home full screen view is null");
            return;
        }
        homeLayout.setBackgroundColor(Color.TRANSPARENT);
        homeLayout.setVisibility(View.VISIBLE);
        // Children are added as player, cover, then gradient. Later children draw on top, so the
        // cover hides the video and the gradient lies over both.
        if (playerContainer == null) {
            playerContainer = new FrameLayout(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Each added view is kept non-focusable.
            playerContainer.setFocusable(false);
            homeLayout.addView(playerContainer);
            playerContainer.setLayoutParams(layoutParams);
        }

        if (coverView == null) {
            coverView = new View(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            coverView.setFocusable(false);
            homeLayout.addView(coverView);
            coverView.setLayoutParams(layoutParams);
        }

        if (shapeView == null) {
            shapeView = new FullScreenShapeView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            shapeView.setFocusable(false);
            homeLayout.addView(shapeView);
            shapeView.setLayoutParams(layoutParams);
        }
    }

    /**
     * An index past the end, an empty list or a missing cover view is ignored. A cached path is
     * decoded straight away. Otherwise the image is downloaded, its path cached, and the view
     * update posted to the main handler.
     */
    private void loadCoverImage(final int index) {
        if (coverView == null || ListUtils.isEmpty(videoList) || index >= videoList.size()) {
            return;
        }

        String imgPath = videoList.get(index).getImagePath();
        LogUtils.d(TAG, "downloaded image path ", imgPath);
        if (StringUtils.isEmpty(imgPath)) {
            DownloaderAPI.getDownloader().loadFile(new FileRequest(videoList.get(index).getImageUrl()), new IFileCallback() {
                @Override
                public void onSuccess(FileRequest request, String imagePath) {
                    // stop() may have cleared the list while the download was running.
                    if (ListUtils.isEmpty(videoList)) {
                        return;
                    }
                    videoList.get(index).setImagePath(imagePath);
                    LogUtils.d(TAG, "downloaded image path2 ", imagePath);
                    final Bitmap bitmap = BitmapUtils.get565BitmapFromFile(imagePath);
                    if (bitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.d(TAG, "cover image index2 ", index);
                                if (coverView != null) {
                                    coverView.setVisibility(View.VISIBLE);
                                    if (shapeView != null) {
                                        shapeView.setVisibility(View.VISIBLE);
                                    }
                                    // View.setBackground exists from API 16; older versions use
                                    // setBackgroundDrawable.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        coverView.setBackground(new BitmapDrawable(coverView.getResources(), bitmap));
                                    } else {
                                        coverView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });

                    }
                }

                @Override
                public void onFailure(FileRequest request, Exception e) {

                }
            });
            return;
        }

        final Bitmap bitmap = BitmapUtils.get565BitmapFromFile(imgPath);
        if (bitmap != null) {
            LogUtils.d(TAG, "cover image index ", index);

            if (coverView != null) {
                coverView.setVisibility(View.VISIBLE);
                coverView.setBackgroundColor(Color.TRANSPARENT);
                if (shapeView != null) {
                    shapeView.setVisibility(View.VISIBLE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    coverView.setBackground(new BitmapDrawable(coverView.getResources(), bitmap));
                } else {
                    coverView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
    }

    /**
     * Also returns true before the first start, since stopped starts as false.
     */
    public boolean isRunning() {
        return !stopped;
    }
}
