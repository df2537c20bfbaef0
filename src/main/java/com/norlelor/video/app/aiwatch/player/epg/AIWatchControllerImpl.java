package com.norlelor.video.app.aiwatch.player.epg;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2AttrsData;
import com.norlelor.video.app.aiwatch.player.utils.AIWatchTagConfig;
import com.norlelor.video.app.aiwatch.player.utils.AIWatchTagParser;
import com.norlelor.video.app.aiwatch.player.views.AIGuideShowHelper;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ai.IAIWatchController;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.modulemanager.api.IAIWatchProvider;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchDataSource;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.listener.Dispatcher;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;
import com.norlelor.video.lib.share.sdk.player.tools.PlayTimePositionChecker;
import com.norlelor.video.share.player.module.aiwatch.AIWatchPlayRecord;
import com.norlelor.video.share.player.module.aiwatch.AIWatchTrackRecord;

import java.util.List;

/**
 * Drives one AI-watch session. It preloads the first station's cover, builds the player when play
 * starts and tears it down on quit. listeners fans player events out to the caller's callback, the
 * window menu and this object.
 */
class AIWatchControllerImpl implements IAIWatchController, VideoPlayerCallback {
    private volatile Context context;
    private IAIWatchController.Callback2 callback;
    private final String logTag = ("Player/AIWatchController@" + Integer.toHexString(hashCode()));
    private AIWatchPlayerPanel playerPanel;
    private final AIWatchVideoEventDispatcher listeners = new AIWatchVideoEventDispatcher();
    private AIWatchWindowMenu panelController;
    private boolean alreadyInAIWatch;
    private PlayerWindowParams initConfig;
    private Bundle initBundle;
    private String firstFrameCover;
    private PlayerWindowParams screenConfig;
    private Bundle playBundle;
    /**
     * Only AI_WATCH_DATA_LOADING_FINISHED is acted on. It relies on the callback stored by
     * initView.
     */
    private SpecialEventListener specialEventListener = new SpecialEventListener() {
        @Override // com.norlelor.video.lib.share.sdk.event.SpecialEventListener
        public void onSpecialEvent(SpecialEventConstants specialEventConstants, Object obj) {
            LogUtils.d(AIWatchControllerImpl.this.logTag, ">> mOnSpecialEventListener.onSpecialEvent(), event=", specialEventConstants);
            if (specialEventConstants == SpecialEventConstants.AI_WATCH_DATA_LOADING_FINISHED) {
                LogUtils.d(AIWatchControllerImpl.this.logTag, "OnSpecialEventListener AI_WATCH_DATA_LOADING_FINISHED");
                AIWatchControllerImpl.this.callback.onDone();
            }
        }
    };

    public AIWatchControllerImpl() {
        LogUtils.i(this.logTag, "new AIWatchController()");
    }

    private AIWatchDataSource getPlaylistManager() {
        return GetInterfaceTools.getPlayerProvider().getAIWatchPlaylistManager();
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void initView(ViewGroup videoContainer, ViewGroup pageContainer, VideoPlayerCallback videoCallback, IAIWatchController.Callback2 callback, ViewGroup.LayoutParams layoutParams, Bundle params, int aiWatchType, IAIWatchProvider.HomeViewInfo info) {
        LogUtils.i(this.logTag, ">> initView() videoContainer:", videoContainer, ", pageContainer: ", pageContainer, ", aiWatchType: ", Integer.valueOf(aiWatchType), ", layoutParams: ", layoutParams);
        // The context is taken from videoContainer and params is written to below, so both must be
        // non-null.
        this.context = videoContainer.getContext();
        this.initBundle = params;
        this.callback = callback;
        this.listeners.addListener(videoCallback);
        AIGuideShowHelper.setFirstShowAIWatchGuide(this.context, true);
        // aiWatchType 1 gives windowed mode and AB mode "B". Any other value gives fullscreen and
        // "A".
        ScreenMode screenMode = aiWatchType == 1 ? ScreenMode.WINDOWED : ScreenMode.FULLSCREEN;
        this.initBundle.putString("AI_WATCH_ABTEST_MODE", aiWatchType == 1 ? "B" : "A");
        this.initConfig = new PlayerWindowParams(screenMode, layoutParams);
        // screenConfig is the working copy that mode changes and entry rules modify. initConfig
        // keeps the original so each entry can reset from it.
        this.screenConfig = this.initConfig.copy();
        this.playerPanel = new AIWatchPlayerPanel(this.context, videoContainer);
        this.panelController = new AIWatchWindowMenu(this.context, videoContainer, pageContainer, info, this.initBundle, this.playerPanel);
        this.panelController.initStartUpView();
        this.listeners.addListener(this.panelController);
        // Added last so this object tracks screen mode and the current first-frame cover from
        // player events.
        this.listeners.addListener(this);
    }

    private void startPreload(boolean isPreloadRefresh) {
        // Preloading stops once play has started. The flag is set in onAIPlayStart and cleared in
        // onQuit.
        if (this.alreadyInAIWatch) {
            LogUtils.d(this.logTag, ">> startPreload, already in ai watch, quit preloading");
            return;
        }
        AIWatchDataSource staiWatchVideoPlaylistManager = getPlaylistManager();
        if (staiWatchVideoPlaylistManager == null) {
            LogUtils.e(this.logTag, ">> startPreload error: getAIWatchPlaylistManager null");
            return;
        }
        LogUtils.d(this.logTag, ">> startPreload clear=", Boolean.valueOf(isPreloadRefresh));
        if (isPreloadRefresh) {
            staiWatchVideoPlaylistManager.refresh();
        }
        // The data source is released before every station-list load, whether or not a refresh was
        // requested.
        staiWatchVideoPlaylistManager.release();
        staiWatchVideoPlaylistManager.loadStationList(new Dispatcher() {
            // The untyped callbacks forward to the typed handlers below
            @Override // com.norlelor.video.lib.share.sdk.player.listener.Dispatcher
            public void onEvent(Object error) {
                onError((ISdkError) error);
            }

            @Override // com.norlelor.video.lib.share.sdk.player.listener.Dispatcher
            public void onResult(Object result) {
                onResult((Pair) result);
            }

            public void onResult(Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData> result) {
                // A null result or an empty list ends the preload with only a log. Otherwise only
                // the first station's first child station is preloaded.
                if (result == null || ListUtils.getCount(result.first) <= 0) {
                    LogUtils.e(AIWatchControllerImpl.this.logTag, "startPreload requestStations station list is empty");
                    return;
                }
                LogUtils.d(AIWatchControllerImpl.this.logTag, "startPreload requestStations size=", Integer.valueOf(result.first.size()));
                // getChildStation(0) may yield null; preloadStationVideos checks for it.
                AIWatchControllerImpl.this.preloadStationVideos(result.first.get(0).getChildStation(0));
            }

            public void onError(ISdkError error) {
                LogUtils.d(AIWatchControllerImpl.this.logTag, "startPreload requestStations onError=", error);
            }
        });
    }

    private void preloadStationVideos(final AIWatchStation subStation) {
        if (subStation == null) {
            LogUtils.e(this.logTag, "preloadStationVideos failed, subStation is null");
            return;
        }
        IAIWatchVideo firstVideo = subStation.getVideoAt(0);
        LogUtils.d(this.logTag, "preloadStationVideos firstVideo:", firstVideo);
        // A known first video with a cover is used at once. Otherwise the sub-station's videos are
        // loaded and index 0 is read again from subStation, not from the callback list.
        if (firstVideo == null || StringUtils.isEmpty(firstVideo.getFstFrmCover())) {
            getPlaylistManager().loadSubVideos(subStation, null, new Dispatcher() {
                @Override // com.norlelor.video.lib.share.sdk.player.listener.Dispatcher
                public void onEvent(Object error) {
                    onError((ISdkError) error);
                }

                @Override // com.norlelor.video.lib.share.sdk.player.listener.Dispatcher
                public void onResult(Object result) {
                    onResult((List) result);
                }

                public void onResult(List<IAIWatchVideo> videos) {
                    LogUtils.d(AIWatchControllerImpl.this.logTag, "preloadStationVideos onSuccess ");
                    IAIWatchVideo firstVideo1 = subStation.getVideoAt(0);
                    if (firstVideo1 == null || StringUtils.isEmpty(firstVideo1.getFstFrmCover())) {
                        LogUtils.e(AIWatchControllerImpl.this.logTag, "preloadStationVideos onSuccess get first video failed!");
                        return;
                    }
                    LogUtils.d(AIWatchControllerImpl.this.logTag, "preloadStationVideos onSuccess firstVideo: ", firstVideo1);
                    // Kept so createPlayer can show it as the entry image.
                    AIWatchControllerImpl.this.firstFrameCover = firstVideo1.getFstFrmCover();
                    AIWatchControllerImpl.this.panelController.loadFirstFrame(firstVideo1);
                }

                public void onError(ISdkError error) {
                    LogUtils.e(AIWatchControllerImpl.this.logTag, "preloadStationVideos onError=", error);
                }
            });
            return;
        }
        this.firstFrameCover = firstVideo.getFstFrmCover();
        this.panelController.loadFirstFrame(firstVideo);
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void preload(final boolean isPreloadRefresh) {
        LogUtils.d(this.logTag, ">> preload(clear:" + isPreloadRefresh + ")");
        // A refresh also clears the play record before anything is loaded.
        if (isPreloadRefresh) {
            AIWatchPlayRecord.getInstance().clear();
        }
        // The playlist manager is used only once the player plugin is ready. Otherwise the plugin
        // is initialized and preload runs from onSuccess. If it is cancelled, nothing is
        // preloaded.
        if (GetInterfaceTools.getPlayerProvider().isPlayerAlready()) {
            LogUtils.d(this.logTag, ">> AIWatchController, player plugin ready, start preload directly");
            // Stopped in both paths before preloading starts.
            PlayTimePositionChecker.getInstance().stop();
            startPreload(isPreloadRefresh);
            return;
        }
        LogUtils.d(this.logTag, ">> AIWatchController, player plugin not ready, load player plugin first");
        GetInterfaceTools.getPlayerProvider().initialize(this.context, new IPlayerProvider.PlayerInitCallback() {
            @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider.PlayerInitCallback
            public void onSuccess() {
                LogUtils.d(AIWatchControllerImpl.this.logTag, ">> AIWatchController loadPlayerFeatureAsync onSuccess");
                PlayTimePositionChecker.getInstance().stop();
                AIWatchControllerImpl.this.startPreload(isPreloadRefresh);
            }

            @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider.PlayerInitCallback
            public void onCanceled() {
                LogUtils.d(AIWatchControllerImpl.this.logTag, ">> AIWatchController loadPlayerFeatureAsync onCanceled");
            }
        }, false);
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void onBeforeEnterAIWatch(Bundle params) {
        LogUtils.d(this.logTag, ">> onBeforeEnterAIWatch bundle: " + params);
        // params must be non-null. putAll overwrites keys that params shares with initBundle, so
        // the values from initView win.
        getPlaylistManager().release();
        this.playBundle = params;
        this.playBundle.putAll(this.initBundle);
        // Resets the working config on each entry, discarding mode changes from the previous
        // session.
        this.screenConfig.copyFrom(this.initConfig);
        // A windowed start is kept only when s3 is "firsttab". For example, aiWatchType 1 with s3
        // "fatherback" or no s3 goes fullscreen with window mode disabled.
        if (this.screenConfig.getScreenMode() == ScreenMode.WINDOWED && !this.playBundle.getString("s3", "").equals("firsttab")) {
            LogUtils.d(this.logTag, "startAIWatchPlay use fullscreen mode");
            this.screenConfig.setScreenMode(ScreenMode.FULLSCREEN);
            this.screenConfig.setSupportWindowMode(false);
        }
        this.panelController.onBeforeEnter(this.playBundle, this.screenConfig);
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void onAIPlayStart() {
        LogUtils.d(this.logTag, ">> onAIPlayStart()");
        // The tag config is parsed on every play start. Its values reach playBundle only if
        // onBeforeEnterAIWatch has set it.
        AIWatchTagConfig mAITagConfig = new AIWatchTagParser().parseTagConfig(this.context);
        Bundle bundle = this.playBundle;
        if (bundle != null) {
            bundle.putInt("ai_watch_jump_feature_n_percent_value", mAITagConfig.getJumpPercent());
            this.playBundle.putInt("ai_watch_similar_n_percent_value", mAITagConfig.getSimilarPercent());
            this.playBundle.putString("ai_watch_feature_more", mAITagConfig.getAlbumTips());
            this.playBundle.putInt("ai_watch_feature_tips_hide", mAITagConfig.getFeatureTipsHideTime());
        }
        // Set before starting playback so the async onSuccess check sees the session as active.
        this.alreadyInAIWatch = true;
        AIWatchTrackRecord.getInstance().loadTrack(this.context);
        startAIWatchPlay();
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(this.logTag, ">> dispatchKeyEvent: ", event);
        // The menu gets the key first. The player sees it only when the menu does not consume it.
        return this.panelController.dispatchKeyEvent(event) ? true : this.playerPanel.dispatchKeyEvent(event);
    }

    private void startAIWatchPlay() {
        LogUtils.d(this.logTag, ">> startAIWatchPlay window mode ", this.screenConfig, ", init mode ", this.initConfig);
        // The synchronous path needs both a ready plugin and a playBundle. Otherwise the async
        // path runs and rechecks both on success.
        if (GetInterfaceTools.getPlayerProvider().isPlayerAlready() && this.playBundle != null) {
            LogUtils.d(this.logTag, ">> startAIWatchPlay-->isPlayerAlready ", this.playBundle.toString());
            this.playerPanel.createPlayer(this.playBundle, this.screenConfig, this.listeners, this.specialEventListener, this.firstFrameCover);
            this.panelController.notifyPlayerCreated();
            return;
        }
        startAIWatchPlayAsync(this.screenConfig);
    }

    /**
     * The object passed in is screenConfig itself, so mode changes made while the plugin loads
     * still apply.
     */
    private void startAIWatchPlayAsync(final PlayerWindowParams screenConfigCopy) {
        LogUtils.d(this.logTag, ">> startAIWatchPlayAsync() call loadPlayerFeatureAsync()");
        GetInterfaceTools.getPlayerProvider().initialize(this.context, new IPlayerProvider.PlayerInitCallback() {
            @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider.PlayerInitCallback
            public void onSuccess() {
                LogUtils.d(AIWatchControllerImpl.this.logTag, ">> startAIWatchPlayAsync() loadPlayerFeatureAsync onSuccess");
                // A quit during plugin loading clears the flag. In that case the menu is released
                // instead of creating a player.
                if (!AIWatchControllerImpl.this.alreadyInAIWatch) {
                    LogUtils.e(AIWatchControllerImpl.this.logTag, "startAIWatchPlayAsync() isAlreadyInAIWatchPage is false");
                    AIWatchControllerImpl.this.panelController.release();
                } else if (AIWatchControllerImpl.this.playBundle == null) {
                    LogUtils.e(AIWatchControllerImpl.this.logTag, "startAIWatchPlayAsync() mBundle is null");
                } else {
                    LogUtils.d(AIWatchControllerImpl.this.logTag, ">> startAIWatchPlayAsync-->createAIWatchPlayer ", AIWatchControllerImpl.this.playBundle.toString());
                    AIWatchControllerImpl.this.playerPanel.createPlayer(AIWatchControllerImpl.this.playBundle, screenConfigCopy, AIWatchControllerImpl.this.listeners, AIWatchControllerImpl.this.specialEventListener, AIWatchControllerImpl.this.firstFrameCover);
                    AIWatchControllerImpl.this.panelController.notifyPlayerCreated();
                }
            }

            @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider.PlayerInitCallback
            public void onCanceled() {
                LogUtils.d(AIWatchControllerImpl.this.logTag, ">> onAIPlayStart loadPlayerFeatureAsync onCanceled");
            }
        }, false);
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void changeScreenMode(ScreenMode screenMode) {
        LogUtils.d(this.logTag, "changeScreenMode ", screenMode);
        // Updates only the working config used for later entries and player creation.
        this.screenConfig.setScreenMode(screenMode);
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void onQuit(IAIWatchController.QuitType quitType) {
        LogUtils.d(this.logTag, ">> onQuit(" + quitType + ")");
        // Clearing the flag lets preload run again and stops a pending async creation from
        // building a player.
        this.alreadyInAIWatch = false;
        this.playerPanel.releasePlayer();
        this.panelController.release();
        // The track is saved before the record is cleared.
        AIWatchTrackRecord.getInstance().save(this.context);
        AIWatchTrackRecord.getInstance().clear();
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public boolean requestAiWatchPanelLastFocus() {
        return this.panelController != null && this.panelController.requestLastFocus();
    }

    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void backToAIWatch(IAIWatchController.FatherPage fatherPage) {
        LogUtils.d(this.logTag, "backToAIWatch: ", fatherPage);
        AIWatchDataSource staiWatchVideoPlaylistManager = getPlaylistManager();
        if (staiWatchVideoPlaylistManager == null) {
            LogUtils.e(this.logTag, "backToAIWatch error playlistManager is null");
            return;
        }
        staiWatchVideoPlaylistManager.release();
        // The station id, title and qpid are cleared so the next entry is not tied to the previous
        // station. fatherPage must be non-null for ordinal().
        Bundle bundle = this.playBundle;
        if (bundle != null) {
            bundle.putString("station_id", null);
            this.playBundle.putString("station_title", null);
            this.playBundle.putSerializable("aiwatch_qpid", null);
            this.playBundle.putString("s3", "fatherback");
            this.playBundle.putInt("ai_watch_back_to_ai_watch_father_page", fatherPage.ordinal());
            this.playBundle.putString("playlocation", "aiplay_full");
        }
        // Unlike onBeforeEnterAIWatch, screenConfig is not reset from initConfig here.
        this.panelController.onBeforeEnter(this.playBundle, this.screenConfig);
    }

    /**
     * Nothing is freed here. The player and menu are torn down in onQuit.
     */
    @Override // com.norlelor.video.lib.share.ai.IAIWatchController
    public void release() {
    }

    @Override // com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback
    public void onScreenModeChanged(ScreenMode mode) {
        // Keeps the working config in step with mode changes made by the player.
        this.screenConfig.setScreenMode(mode);
    }

    @Override // com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback
    public void onVideoChanged(IVideo video) {
        LogUtils.d(this.logTag, "onVideoStarted: ", video);
        if (video != null) {
            // The playing video's cover replaces the preloaded one for the next createPlayer.
            this.firstFrameCover = video.getFstFrmCover();
        }
    }

    @Override // com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback
    public void onVideoStarted(IVideo video) {
    }

    @Override // com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback
    public void onVideoLoaded(IVideo video, boolean ads) {
    }

    @Override // com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback
    public void onPlaybackFinished() {
    }

    @Override // com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback
    public void onVideoCompleted(IVideo video) {
    }

    @Override // com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback
    public boolean onErrorOccurred(IVideo video, ISdkError err) {
        return false;
    }

    @Override // com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback
    public void onVideoSourceChanged(IVideo video, boolean isPlaylistChanged, VideoSource oldSource, VideoSource newSource) {
    }

    @Override // com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback
    public void onNetworkChanged(boolean userStop, int position) {
    }
}
