package com.norlelor.video.app.player.creator;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.norlelor.sdk.player.interact.OnInteractBlockPredictionListener;
import com.norlelor.sdk.util.perf.PerfTracker;
import com.norlelor.video.app.player.PlayerParamUtils;
import com.norlelor.video.app.player.R;
import com.norlelor.video.app.player.common.PlayerEventDispatcher2;
import com.norlelor.video.app.player.common.PresenterParams;
import com.norlelor.video.app.player.common.ProjectEventBridge;
import com.norlelor.video.app.player.common.ScreenSaverObserver;
import com.norlelor.video.app.player.common.WindowScreenManager;
import com.norlelor.video.app.player.data.task.FetchAIRecommendVideoTask;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.event.PlayerConfigProvider;
import com.norlelor.video.app.player.event.PlayerFramework;
import com.norlelor.video.app.player.listener.PlayerWrapper;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.startup.StartupPlayerManager;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.ui.widget.MovieVideoView;
import com.norlelor.video.app.player.utils.PlayerCallback;
import com.norlelor.video.app.player.utils.PlayerFeatureUtils;
import com.norlelor.video.app.player.utils.PlayerLog;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.subscribe.SubscribeCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.sdk.event.FinishListener;
import com.norlelor.video.lib.share.sdk.event.InteractListener;
import com.norlelor.video.lib.share.sdk.event.OnPreparedListener;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;
import com.norlelor.video.lib.share.sdk.player.tools.PlayTimePositionChecker;
import com.norlelor.video.lib.share.sdk.player.tools.SingleDayPlayTimeRecorder;
import com.norlelor.video.lib.share.sdk.player.listener.FeatureFlags.FeatureReader;
import com.norlelor.video.player.feature.pingback.PingbackContextWrapper;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.share.player.framework.IFunctionSwitch;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.utils.ParameterSet;

/**
 * Builder that collects player options through chained with* calls and assembles the player in
 * build(). The setters only store their argument; nothing is checked until build(), which
 * dereferences container and bundle and adds keys to the bundle in place.
 */
public class GalaVideoPlayerGenerator implements PlayerOptionsBuilder {
    /**
     * The identity hash in the tag tells log lines of separate generator instances apart.
     */
    private final String tag = ("Player/GalaVideoPlayerGenerator@" + Integer.toHexString(hashCode()));
    private Bundle bundle;
    private Context context;
    private ViewGroup container;
    private OnInteractBlockPredictionListener interactPredictionListener;
    private PlayerWindowParams windowParams;
    private FinishListener eventListener;
    private InteractListener playerEventListener;
    private VoiceDlnaController multiEventHelper;
    private SubscribeCallback videoDataSource;
    private SpecialEventListener specialEventListener;
    private OnPreparedListener stateEventListener;
    private VideoPlayerCallback playerStateListener;
    private SourceType sourceType;
    private AdViewConfig zoomRatioProvider;

    /**
     * sourceType selects the player data, video provider, presenter, event handler and AI
     * recommend task through PlayerModuleCreator.
     */
    public GalaVideoPlayerGenerator(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public PlayerOptionsBuilder withContext(Context context) {
        // A context that is not already a PingbackRegistry is wrapped, and one that is passes
        // through as is, so it is never wrapped twice. build() may still replace it with the
        // startup manager's context.
        if (!(context instanceof PingbackRegistry)) {
            this.context = new PingbackContextWrapper(context);
        } else {
            this.context = context;
        }
        return this;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public PlayerOptionsBuilder withContainer(ViewGroup viewGroup) {
        this.container = viewGroup;
        return this;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public PlayerOptionsBuilder withBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public PlayerOptionsBuilder withPlayParams(VideoPlayerCallback videoPlayerCallback) {
        this.playerStateListener = videoPlayerCallback;
        return this;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public PlayerOptionsBuilder withWindowParams(PlayerWindowParams playerWindowParams) {
        this.windowParams = playerWindowParams;
        return this;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public PlayerOptionsBuilder withPlaySettings(AdViewConfig zoomRatioProvider) {
        this.zoomRatioProvider = zoomRatioProvider;
        return this;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public PlayerOptionsBuilder withVoiceController(VoiceDlnaController voiceDlnaController) {
        this.multiEventHelper = voiceDlnaController;
        return this;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public PlayerOptionsBuilder withEventListener(SpecialEventListener specialEventListener) {
        this.specialEventListener = specialEventListener;
        return this;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public PlayerOptionsBuilder withDataSource(SubscribeCallback videoCallback) {
        this.videoDataSource = videoCallback;
        return this;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public PlayerOptionsBuilder withFinishListener(FinishListener finishListener) {
        this.eventListener = finishListener;
        return this;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public PlayerOptionsBuilder withInteractListener(OnInteractBlockPredictionListener onInteractBlockPredictionListener) {
        this.interactPredictionListener = onInteractBlockPredictionListener;
        return this;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public PlayerOptionsBuilder withLegacyEventListener(OnPreparedListener extensionEventListener) {
        this.stateEventListener = extensionEventListener;
        return this;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public PlayerOptionsBuilder withEventListenerAlt(InteractListener playerEventListener) {
        this.playerEventListener = playerEventListener;
        return this;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerOptionsBuilder
    public GalaVideoPlayer build() {
        // Without the startup tag on the container, the startup player is released. With the tag,
        // the startup context is taken over when it is non-null.
        if (this.container.getTag(R.id.share_startup_manager_view_tag) == null) {
            LogUtils.i(this.tag, "startup player is not started,release it");
            StartupPlayerManager.getInstance().release();
        } else {
            Context startupContext = StartupPlayerManager.getInstance().getContext();
            if (startupContext != null) {
                this.context = startupContext;
            }
        }
        boolean isReady = StartupPlayerManager.getInstance().isReady();
        if (!isReady) {
            PlayerLog.info(this.tag, "[PERF-LOADING]tm_player.prefinit");
        }
        // The previous player is released before this one is assembled; assemblePlayer registers
        // the new one in its place.
        ReleasablePlayerRefContainer.getInstance().releaseOldPlayer();
        LogUtils.i(this.tag, "createPlayer bundle=" + this.bundle.toString() + ", windowParams=" + this.windowParams);
        // A default is needed here because getScreenMode below, the zoom ratio, the player view
        // and initConfigProvider all dereference windowParams without a null check.
        if (this.windowParams == null) {
            this.windowParams = new PlayerWindowParams();
        }
        this.bundle.putSerializable("init_screenmode", this.windowParams.getScreenMode());
        PlayerParamUtils.initPlayerSdkParams();
        String incomeSrc = PingBackCollectionFieldUtils.getIncomeSrc();
        LogUtils.d(this.tag, "createGalaVideoPlayer, incomesrc=" + incomeSrc);
        this.bundle.putString("income_source", incomeSrc);
        fillBiRecIntentInfo(this.bundle);
        // An eventId supplied by the caller is kept; a new one is created only when it is missing
        // or empty.
        if (StringUtils.isEmpty(this.bundle.getString("eventId"))) {
            String createEventId = PingBackUtils.createEventId();
            this.bundle.putString("eventId", createEventId);
        }
        return assemblePlayer();
    }

    /**
     * Puts the BI "ext1" value, derived from "restype", into the bundle. On push scenes the BI
     * preference is cleared before the value is read. A null bundle is only logged.
     */
    private void fillBiRecIntentInfo(Bundle bundle) {
        if (bundle != null) {
            if (DataUtils.isPushScene(this.sourceType)) {
                LogUtils.d(this.tag, "fillBIRecIntentInfoIfNeed() clearBiPreference on push scene");
                PingbackUtils2.clearBiPreference();
            }
            String bi_Ext1 = PingbackUtils2.getBI_Ext1(bundle.getString("restype"));
            LogUtils.d(this.tag, ">>fillBIRecIntentInfoIfNeed() ! ext1=", bi_Ext1);
            bundle.putString("ext1", bi_Ext1);
            return;
        }
        LogUtils.d(this.tag, "fillBIRecIntentInfoIfNeed() ignore!");
    }

    /**
     * Builds data, provider, view, framework and player, registers the player, then loads the
     * event handler whose onStart creates the presenter and boots playback. The startup manager is
     * stopped only after its controller, play info and video have been taken over.
     */
    private GalaVideoPlayer assemblePlayer() {
        boolean isReady = StartupPlayerManager.getInstance().isReady();
        String perfPlayUuid = this.bundle.getString("perf_play_uuid");
        // Perf phases are recorded here only when the startup player is not ready.
        if (!isReady) {
            if (StringUtils.isEmpty(perfPlayUuid)) {
                this.bundle.putString("perf_play_uuid", perfPlayUuid);
                PerfTracker.getInstance().recordPhaseWithSource(perfPlayUuid, "tm_player.init", "createGalaVideoPlayer");
            } else {
                PerfTracker.getInstance().markPhaseStart(perfPlayUuid, "tm_activity.create");
                PerfTracker.getInstance().recordPhase(perfPlayUuid, "tm_player.init");
            }
        }
        PlayerConfig createPlayerData = PlayerModuleCreator.createPlayerData(this.sourceType, this.bundle);
        long startTimer = PerfTracker.getInstance().startTimer("PlayerController.<init>");
        String preloadedTvId = this.bundle.getString("player_preloaded_tvid");
        PlayerEventDispatcher2 playerController = StartupPlayerManager.getInstance().getPlayerController();
        PlayerEventSource playInfo = StartupPlayerManager.getInstance().getPlayInfo();
        // Play info from the startup player is reused. Otherwise a new wrapper is made, keyed by
        // the preloaded tvid when one is given.
        if (playInfo == null) {
            playInfo = !StringUtils.isEmpty(preloadedTvId) ? new PlayerWrapper(this.sourceType, preloadedTvId) : new PlayerWrapper(this.sourceType);
        }
        IVideo video = StartupPlayerManager.getInstance().getVideo();
        this.bundle.putSerializable("startup_player_video", video);
        // With no zoom ratio provider the ratio stays 1.0; the same value reaches the window
        // screen manager and the presenter params.
        float zoomRatio = 1.0f;
        if (this.zoomRatioProvider != null) {
            zoomRatio = this.zoomRatioProvider.getZoomRatio(this.context.getApplicationContext(), this.windowParams.getLayoutParams());
        }
        // Null for source types other than VOD and OPEN_API; the null is passed on to the video
        // provider and the presenter params.
        FetchAIRecommendVideoTask createDataTask = PlayerModuleCreator.createDataTask(this.sourceType, this.bundle);
        IVideoProvider createVideoProvider = PlayerModuleCreator.createVideoProvider(this.sourceType, this.context, this.bundle, createPlayerData, this.videoDataSource, createDataTask);
        GalaPlayerView createPlayerView = PlayerModuleCreator.createPlayerView(PlayerFeatureUtils.isFocusedPreviewScale(this.sourceType), this.context, this.container, this.windowParams, this.bundle);
        final WindowScreenManager windowScreenManager = new WindowScreenManager(createPlayerView, this.windowParams, zoomRatio, this.eventListener);
        playInfo.invokeOperation(4001, null);
        final FrameworkConfigImpl frameworkConfigImpl = new FrameworkConfigImpl(this.bundle, this.sourceType);
        PlayerConfigProvider initConfigProvider = initConfigProvider(createPlayerData, frameworkConfigImpl);
        initConfigProvider.setPerfPlayUUID(perfPlayUuid);
        MovieVideoView videoView = createPlayerView.getVideoView();
        IFunctionSwitch createFunctionSwitch = PlayerModuleCreator.createFunctionSwitch();
        final PlayerFramework playerFramework = new PlayerFramework(this.context, createPlayerView, videoView, this.bundle, playInfo, createVideoProvider, frameworkConfigImpl, initConfigProvider, windowScreenManager, playerController, createFunctionSwitch);
        final com.norlelor.video.app.player.GalaVideoPlayer player = new com.norlelor.video.app.player.GalaVideoPlayer(playerFramework, windowScreenManager, videoView, createPlayerView, this.context, this.sourceType, this.bundle, this.playerStateListener, this.interactPredictionListener, this.playerEventListener, this.eventListener, this.specialEventListener, this.stateEventListener);
        // Kept here so that the next build() releases it through releaseOldPlayer.
        ReleasablePlayerRefContainer.getInstance().setReleasablePlayer(player);
        final ParameterSet<PresenterParams> presenterParams = new ParameterSet.Builder<>(PresenterParams.class).add(PresenterParams.OVERLAY_CONTEXT, playerFramework.getOverlayContext()).add(PresenterParams.SOURCE_TYPE, this.sourceType).add(PresenterParams.BUNDLE, this.bundle).add(PresenterParams.PINGBACK_SENDER, playerFramework.getPingback()).add(PresenterParams.AI_RECOMMEND_TASK, createDataTask).add(PresenterParams.ON_SPECIAL_EVENT_LISTENER, this.specialEventListener).add(PresenterParams.MULTI_EVENT_HELPER, this.multiEventHelper).add(PresenterParams.ON_PLAYER_STATE_CHANGED_LISTENER, this.playerStateListener).add(PresenterParams.WINDOW_ZOOM_RATIO, zoomRatio).build();
        LogUtils.d(this.tag, ">> create Presenter start");
        LogUtils.d(this.tag, ">> create Presenter end");
        PlayerSetupHelper.setup(playInfo, this.sourceType, this.bundle);
        // The presenter is created and playback booted only in onStart. onStop only logs, so on
        // failure the player has no presenter and never boots.
        PlayerModuleCreator.createEventHandler(this.sourceType, new PlayerCallback() {
            @Override // com.norlelor.video.app.player.utils.PlayerCallback
            public void onStart() {
                player.setPresenter(PlayerModuleCreator.createPresenter(GalaVideoPlayerGenerator.this.sourceType, presenterParams));
                // Result code 22 marks the bundle to skip the front ad and boots with true. An
                // absent key reads as -1 and boots with false.
                if (GalaVideoPlayerGenerator.this.bundle.getInt("outpageresultcode", -1) == 22) {
                    GalaVideoPlayerGenerator.this.bundle.putBoolean("is_skip_front_ad", true);
                    LogUtils.d(GalaVideoPlayerGenerator.this.tag, " skip front ad");
                    playerFramework.bootLoad2(true);
                    return;
                }
                playerFramework.bootLoad2(false);
            }

            @Override // com.norlelor.video.app.player.utils.PlayerCallback
            public void onStop() {
                LogUtils.e(GalaVideoPlayerGenerator.this.tag, "PluginLoader onFailed!!!");
            }
        }).release();
        // Recorder and position checker are single shared instances, added as listeners to this
        // play info.
        SingleDayPlayTimeRecorder recorder = SingleDayPlayTimeRecorder.getInstance();
        recorder.initialize(this.context, FeatureReader.getBooleanFeature(this.bundle, "SUPPORT_SCORE", true), this.sourceType);
        playInfo.getPlayerEventListeners().addListener(recorder);
        playInfo.getSeekChangedListeners().addListener(recorder);
        PlayTimePositionChecker positionChecker = PlayTimePositionChecker.getInstance();
        playInfo.getPlayerEventListeners().addListener(positionChecker);
        final ScreenSaverObserver screenSaverObserver = new ScreenSaverObserver(createPlayerData);
        playInfo.getPlayerEventListeners().addListener(screenSaverObserver);
        playInfo.getPlayerEventListeners().addListener(new ProjectEventBridge().createPlayerListener());
        PerfTracker.getInstance().stopTimer("PlayerController.<init>", startTimer);
        // Called last, once the controller, play info, video and context of the startup player are
        // in use by this player.
        StartupPlayerManager.getInstance().stop();
        // The screen saver observer is released together with the player.
        player.setOnReleaseListener(new PlayerReleaseListener() {
            @Override // com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener
            public void onRelease() {
                screenSaverObserver.release();
            }
        });
        LogUtils.d(this.tag, "<< GalaVideoPlayer.<init>");
        return player;
    }

    /**
     * Makes sure "player_cache_config" and "player_feature_config" exist in the bundle. The same
     * Bundle object stored under the cache key is handed to the provider.
     */
    private PlayerConfigProvider initConfigProvider(PlayerConfig playerConfig, FrameworkConfigImpl frameworkConfigImpl) {
        Bundle bundle = this.bundle;
        Bundle cacheConfig = bundle.getBundle("player_cache_config");
        if (cacheConfig == null) {
            cacheConfig = new Bundle();
            bundle.putBundle("player_cache_config", cacheConfig);
        }
        if (bundle.getBundle("player_feature_config") == null) {
            bundle.putBundle("player_feature_config", new Bundle());
        }
        PlayerConfigProvider playerConfigProvider = new PlayerConfigProvider(cacheConfig, playerConfig);
        // An absent key reads as 0, which matches no code below, so no option is set and the front
        // ad is not skipped.
        int i = bundle.getInt("outpageresultcode");
        LogUtils.i(this.tag, "initializeConfigProvider resultCode = ", i);
        // Known out-page result codes preset a playback option and skip the front ad
        boolean skipFrontAd = true;
        // 5010 sets no option but still skips the front ad.
        if (i == 5010) {
        } else if (i == 5011) {
            frameworkConfigImpl.setFirstPlayRate(125);
        } else if (i == 5012) {
            frameworkConfigImpl.setFirstPlayRate(150);
        } else if (i == 5013) {
            frameworkConfigImpl.setFirstPlayRate(200);
        } else if (i == 5021) {
            PlayerSettings.setUserAudioTypeSetting(1);
        } else if (i == 5031) {
            PlayerSettings.setHdrOpen(true);
        } else if (i == 5041) {
            playerConfigProvider.setOpen4kForSingPlay(true);
        } else {
            skipFrontAd = false;
        }
        if (skipFrontAd) {
            playerConfigProvider.setSkipFrontAd(true);
        }
        // Max view is off unless the bundle asks for it.
        playerConfigProvider.setOpenMaxView(bundle.getBoolean("need_player_to_open_maxview", false));
        playerConfigProvider.setScreenStatus(this.windowParams.getScreenMode());
        return playerConfigProvider;
    }
}
