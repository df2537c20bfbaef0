package com.norlelor.video.app.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerScene;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.interact.OnInteractBlockPredictionListener;
import com.norlelor.sdk.util.perf.PerfTracker;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.common.AbsPresenter;
import com.norlelor.video.app.player.common.PlayerConfigDataModel;
import com.norlelor.video.app.player.common.WindowScreenManager;
import com.norlelor.video.app.player.creator.PlayerListenerDispatcher;
import com.norlelor.video.app.player.data.provider.PreviousVideoProvider;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.event.PlayerFramework;
import com.norlelor.video.app.player.ui.overlay.Ad5sUtils;
import com.norlelor.video.app.player.utils.InvokeParamUtils;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.app.player.utils.PlayerFeatureUtils;
import com.norlelor.video.app.player.utils.PlayerLabCache;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;
import com.norlelor.video.lib.share.sdk.event.FinishListener;
import com.norlelor.video.lib.share.sdk.event.InteractListener;
import com.norlelor.video.lib.share.sdk.event.OnPreparedListener;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAdInfoEvent;
import com.norlelor.video.share.player.framework.event.OnInteractBlockPredictionEvent;
import com.norlelor.video.share.player.framework.event.OnInteractMediaPlayEvent;
import com.norlelor.video.share.player.framework.event.OnLivePollingInfoEvent;
import com.norlelor.video.share.player.framework.event.OnNextVideoReadyEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerFinishedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerInfoEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerLoadingEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.OnStarPointsInfoReadyEvent;
import com.norlelor.video.share.player.framework.event.OnStatePreparedEvent;
import com.norlelor.video.share.player.framework.event.OnStatePreparingEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;
import com.norlelor.video.share.player.framework.event.OnVideoReplayEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Bridges the overlay framework to the shared GalaVideoPlayer interface. It turns framework events
 * into host callbacks and forwards host calls to the presenter, the player manager or the video
 * provider.
 */
public class GalaVideoPlayer implements com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer, com.norlelor.video.lib.share.sdk.player.PlayerInterface {
    private AbsPresenter presenter;
    private final PlayerConfig playerProfile;
    private final OverlayContext overlayContext;
    private static final String TAG = "Player/GalaVideoPlayer@";
    private final String logTag = TAG + Integer.toHexString(hashCode());
    private Context context;
    private View playerView;
    private IVideoOverlay videoOverlay;
    private VideoPlayerCallback playbackCallback;
    private final OnInteractBlockPredictionListener interactBlockListener;
    private final InteractListener interactHandler;
    private final FinishListener finishHandler;
    private final SpecialEventListener specialEventHandler;
    private final SourceType sourceType;
    private final WindowScreenManager screenModeController;
    private IVideo playingVideo;
    private final String buySource;
    private final OnPreparedListener preparedHandler;
    private final PlayerFramework overlayHost;

    /**
     * Set once by release() and read by handleKeyEvent2 and isReleased().
     */
    private AtomicBoolean isReleased = new AtomicBoolean();

    private PlayerListenerDispatcher eventListeners = new PlayerListenerDispatcher();
    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {

            switch (event.getState()) {
                case ON_AD_STARTED:
                    onAdStarted(event.getVideo(), event.getAdType(), event.hasAdData());
                    break;
                case ON_AD_END:
                    onAdEnd(event.getVideo(), event.getAdType());
                    break;
                case ON_STARTED:
                    onVideoStarted(event.getVideo());
                    break;
                case ON_ERROR:
                    onVideoError(event.getVideo(), event.getError());
                    // Cleared only after onVideoError has reported the failing video, so the
                    // callback still gets it. Later getVideo3 calls fall back to the player
                    // manager.
                    playingVideo = null;
                    break;
                case ON_COMPLETED:
                    if (playbackCallback != null) {
                        playbackCallback.onVideoCompleted(event.getVideo());
                    }
                    playingVideo = null;
                    break;
                case ON_STOPPED:
                    playingVideo = null;
                    break;
            }
        }
    };
    private final EventReceiver<OnStatePreparingEvent> statePreparingReceiver = new EventReceiver<OnStatePreparingEvent>() {
        @Override
        public void onReceive(OnStatePreparingEvent event) {
            // The current video is passed on only for multi-dim card sources, and never for
            // inserted videos.
            if (SourceType.MULTI_DIM_CARD == sourceType && !isInsertVideo(event.getVideo())) {
                notifyMultiDimCardVideo(event.getVideo());
            }
        }
    };

    private final EventReceiver<OnStatePreparedEvent> statePreparedReceiver = new EventReceiver<OnStatePreparedEvent>() {
        @Override
        public void onReceive(OnStatePreparedEvent event) {
            // Operation 1007 is invoked only when a VIP type parameter can be built for this
            // video.
            Parameter parameter = InvokeParamUtils.createVipTypeParameter(event.getVideo(), overlayContext.getVideoProvider());
            if (parameter != null) {
                overlayContext.getPlayerManager().invokeOperation(1007, parameter);
            }

            if (preparedHandler != null) {
                preparedHandler.onPrepared(event.getVideo());
            }
        }
    };
    private final EventReceiver<OnPlayerLoadingEvent> playerLoadingReceiver = new EventReceiver<OnPlayerLoadingEvent>() {
        @Override
        public void onReceive(OnPlayerLoadingEvent event) {
            // Only the END state of loading is reported; BEGIN is ignored.
            if (playbackCallback != null && event.getState() == NormalState.END) {
                playbackCallback.onVideoStarted(event.getVideo());
            }
        }
    };
    private final EventReceiver<OnInteractBlockPredictionEvent> interactBlockReceiver = new EventReceiver<OnInteractBlockPredictionEvent>() {
        @Override
        public void onReceive(OnInteractBlockPredictionEvent event) {
            if (interactBlockListener != null) {
                interactBlockListener.onInteractBlockPrediction();
            }
        }
    };
    private final EventReceiver<OnInteractMediaPlayEvent> interactMediaPlayReceiver = new EventReceiver<OnInteractMediaPlayEvent>() {
        @Override
        public void onReceive(OnInteractMediaPlayEvent event) {
            // Interactions are reported only on BEGIN.
            if (interactHandler != null && event.getState() == NormalState.BEGIN) {
                interactHandler.onInteract(event.getVideo(), event.getInteractType());
            }
        }
    };
    private final EventReceiver<OnPlayerFinishedEvent> playerFinishedReceiver = new EventReceiver<OnPlayerFinishedEvent>() {
        @Override
        public void onReceive(OnPlayerFinishedEvent event) {
            LogUtils.i(logTag, "finishPlay()");
            // Finishing touches the screen only in fullscreen. A supplied finishHandler takes
            // precedence; without one the player drops back to windowed itself.
            if (screenModeController.getScreenMode() == ScreenMode.FULLSCREEN) {
                if (finishHandler != null) {
                    finishHandler.onFinish();
                } else {
                    IPlayerManager playerManager = getPlayerManager();
                    if (playerManager != null) {
                        playerManager.changeScreenMode(ScreenMode.WINDOWED);
                    }
                }
            }
            // Always posted to the main looper, whatever the screen mode, so onPlaybackFinished runs
            // on the main thread after this dispatch returns rather than inside it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (playbackCallback != null) {
                        playbackCallback.onPlaybackFinished();
                    }
                }
            });
        }
    };
    private EventReceiver<OnVideoChangedEvent> videoChangedReceiver = new EventReceiver<OnVideoChangedEvent>() {
        @Override
        public void onReceive(OnVideoChangedEvent event) {
            // Inserted videos neither replace playingVideo nor reach onVideoSourceChanged.
            if (!isInsertVideo(event.getVideo())) {
                playingVideo = event.getVideo();
                playbackCallback.onVideoSourceChanged(event.getVideo().clone(),
                        event.isPlaylistChanged(),
                        event.getOldType(),
                        event.getNewType());
            }
            // The trunk ad event 4 is sent on every video change, inserted videos included, and
            // again on replay below.
            overlayContext.getAdManager().handleTrunkAdEvent(4, null);
        }
    };
    private EventReceiver<OnVideoReplayEvent> videoReplayReceiver = new EventReceiver<OnVideoReplayEvent>() {
        @Override
        public void onReceive(OnVideoReplayEvent event) {
            overlayContext.getAdManager().handleTrunkAdEvent(4, null);
        }
    };
    private EventReceiver<OnScreenModeChangeEvent> screenModeChangeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            playbackCallback.onScreenModeChanged(event.getMode());
        }
    };
    private EventReceiver<OnStarPointsInfoReadyEvent> starPointsReceiver = new EventReceiver<OnStarPointsInfoReadyEvent>() {
        @Override
        public void onReceive(OnStarPointsInfoReadyEvent event) {
            LogUtils.d(logTag, "OnStarPointsInfoReadyEvent BuildConfig.IS_TOB=", true);
            LogUtils.d(logTag, "OnStarPointsInfoReadyEvent isToBSupportXiriVoice=", GetInterfaceTools.getToBFeatureCenter().isTobVersion());
            // The star points go to the voice manager only when the feature center says voice is
            // supported.
            if (GetInterfaceTools.getToBFeatureCenter().isTobVersion()) {
                GetInterfaceTools.getToBFeatureCenter().getJustLookVoiceModel().setStarValuePoints(event.getStarPoints());
            }
        }
    };
    private EventReceiver<OnNextVideoReadyEvent> nextVideoReadyReceiver = new EventReceiver<OnNextVideoReadyEvent>() {
        @Override
        public void onReceive(OnNextVideoReadyEvent event) {
            // The next video is forwarded only for multi-dim card sources that have a special
            // event handler.
            if (specialEventHandler != null && sourceType == SourceType.MULTI_DIM_CARD) {
                LogUtils.d(logTag, "MULTI_DIM_CARD:callback next Video = ", VideoUtils.toBriefString(event.getVideo()));
                specialEventHandler.onSpecialEvent(SpecialEventConstants.MULTIDIMCARD_SET_NEXT_VIDEO_DATA, event.getVideo());
            }
        }
    };
    private final EventReceiver<OnLivePollingInfoEvent> livePollingReceiver = new EventReceiver<OnLivePollingInfoEvent>() {
        @Override
        public void onReceive(OnLivePollingInfoEvent event) {
            // Polling info is forwarded only for LIVE sources.
            if (specialEventHandler != null && sourceType == SourceType.LIVE) {
                LogUtils.d(logTag, "Live callback polling liveEndTime, video = ", event.getVideo()
                        .toLiveStringBrief());
                specialEventHandler.onSpecialEvent(SpecialEventConstants.LIVE_POLLING_INFO, event.getVideo());
            }
        }
    };

    private EventReceiver<OnAdInfoEvent> adInfoReceiver = new EventReceiver<OnAdInfoEvent>() {
        @Override
        public void onReceive(OnAdInfoEvent event) {

            // Ad info events are ignored entirely for personalize or focused-preview source types.
            if (!PlayerFeatureUtils.isPersonalizeOrFocusedPreview(sourceType)) {
                switch (event.getWhat()) {
                    case 100:
                        AdItem adItem = (AdItem) event.getExtra();
                        // Detail support is set to true only for an ad of type 10, or type 2 with
                        // deliver type 4, that has a non-empty click-through URL. Every other
                        // case, a null item included, sets it to false, so a previous ad's setting
                        // does not carry over.
                        if ((adItem != null && adItem.getType() == 10) ||
                                (adItem != null && adItem.getType() == 2 &&
                                        adItem.getAdDeliverType() == 4)) {
                            if (!StringUtils2.isAllEmpty(adItem.getClickThroughUrl())) {
                                Ad5sUtils.setDetailSupported(true);
                            } else {
                                Ad5sUtils.setDetailSupported(false);
                            }
                        } else {
                            Ad5sUtils.setDetailSupported(false);
                        }
                        break;
                    case 500:
                        if (null != specialEventHandler) {
                            specialEventHandler.onSpecialEvent(SpecialEventConstants.STARTUP_AD_REDIRECT, null);
                        }
                        break;
                    case 501:
                        if (null != event.getExtra()){
                            Bundle bundleInfo = (Bundle) event.getExtra();
                            LogUtils.d(logTag, "onAdInfo, bundle=" + bundleInfo);
                            String action = bundleInfo.getString("action");
                            if ("purchase".equals(action)) {
                                if (sourceType.equals(SourceType.LIVE)) {
                                    IVideoProvider videoProvider = overlayContext.getVideoProvider();
                                    // For LIVE sources the video provider is cast to
                                    // PreviousVideoProvider. If there is no previous video, the
                                    // break leaves the switch, so neither the replay nor AD_HIDE
                                    // happens.
                                    IVideo previousVideo = ((PreviousVideoProvider)videoProvider).getPreviousVideo();
                                    if (previousVideo == null) {
                                        break;
                                    }
                                    previousVideo.setLiveVipShowTrailer(false);
                                }
                                // Reached for non-live sources, or for live ones after the trailer
                                // flag on the previous video is cleared.
                                overlayContext.getPlayerManager().replay();
                                if (null != specialEventHandler) {
                                    specialEventHandler.onSpecialEvent(SpecialEventConstants.AD_HIDE, null);
                                }
                            }

                        }
                        break;
                    case 1802:
                        // Forwarded to the player profile as event 0x01, only when both the
                        // profile and the extra exist.
                        if (playerProfile != null && event.getExtra() != null) {
                            playerProfile.pushToWeb(0x01, event.getExtra());
                        }
                        break;
                }
            }
        }
    };
    private final EventReceiver<OnPlayerInfoEvent> playerInfoReceiver = new EventReceiver<OnPlayerInfoEvent>() {
        @Override
        public void onReceive(OnPlayerInfoEvent event) {
            // On info 2711 a lab puma player value of 1 is reset to -1; any other value is left
            // alone.
            if (event.getWhat() == 2711) {
                PlayerLabCache labCache = PlayerLabCache.getInstance();
                if (labCache != null && labCache.getLabPumaPlayer() == 1) {
                    labCache.setLabPumaPlayer(-1);
                }
            }
        }
    };

    /**
     * The bundle must be non-null, because buy_source is read from it directly. Receivers are
     * registered last, so every field they read is already assigned when the first event arrives.
     */
    public GalaVideoPlayer(PlayerFramework overlayHost, WindowScreenManager screenModeController, IVideoOverlay videoOverlay, View playerView, Context context, SourceType targetSourceType, Bundle bundle, VideoPlayerCallback playbackCallback, OnInteractBlockPredictionListener interactBlockLister, InteractListener interactHandler, FinishListener finishHandler, SpecialEventListener specialEventHandler, OnPreparedListener preparedHandler) {
        LogUtils.d(logTag, "<< GalaVideoPlayer.<init> ", overlayHost);
        this.overlayHost = overlayHost;
        this.overlayContext = overlayHost.getOverlayContext();

        this.context = context;
        this.playerView = playerView;
        this.playbackCallback = playbackCallback;
        this.interactBlockListener = interactBlockLister;
        this.interactHandler = interactHandler;
        this.finishHandler = finishHandler;
        this.specialEventHandler = specialEventHandler;
        this.sourceType = targetSourceType;
        this.screenModeController = screenModeController;
        // Passed on to the web view parameter each time an ad starts.
        this.buySource = bundle.getString("buy_source");
        this.videoOverlay = videoOverlay;
        this.preparedHandler = preparedHandler;

        playerProfile = overlayContext.getConfigProvider().getPlayerProfile();

        OverlayContext innerOverlayContext = overlayHost.getOverlayContext();
        innerOverlayContext.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        innerOverlayContext.registerReceiver(OnPlayerLoadingEvent.class, playerLoadingReceiver);
        innerOverlayContext.registerReceiver(OnInteractBlockPredictionEvent.class, interactBlockReceiver);
        innerOverlayContext.registerReceiver(OnInteractMediaPlayEvent.class, interactMediaPlayReceiver);
        innerOverlayContext.registerReceiver(OnPlayerFinishedEvent.class, playerFinishedReceiver);
        innerOverlayContext.registerReceiver(OnVideoChangedEvent.class, videoChangedReceiver);
        innerOverlayContext.registerReceiver(OnScreenModeChangeEvent.class, screenModeChangeReceiver);
        innerOverlayContext.registerReceiver(OnStarPointsInfoReadyEvent.class, starPointsReceiver);
        innerOverlayContext.registerReceiver(OnNextVideoReadyEvent.class, nextVideoReadyReceiver);
        innerOverlayContext.registerReceiver(OnLivePollingInfoEvent.class, livePollingReceiver);
        innerOverlayContext.registerReceiver(OnStatePreparingEvent.class, statePreparingReceiver);
        innerOverlayContext.registerReceiver(OnStatePreparedEvent.class, statePreparedReceiver);
        innerOverlayContext.registerReceiver(OnVideoReplayEvent.class, videoReplayReceiver);
        innerOverlayContext.registerReceiver(OnPlayerInfoEvent.class, playerInfoReceiver);
        innerOverlayContext.registerReceiver(OnAdInfoEvent.class, adInfoReceiver);
    }

    public void setPresenter(AbsPresenter presenter) {
        LogUtils.d(logTag, "setPresenter ", presenter);
        this.presenter = presenter;
    }

    /**
     * These two accessors tolerate a null overlayContext. Most public methods call overlayContext
     * directly and assume it is set.
     */
    private IPlayerManager getPlayerManager() {
        return this.overlayContext != null ? this.overlayContext.getPlayerManager() : null;
    }

    private IVideoProvider getVideoProvider() {
        return this.overlayContext != null ? this.overlayContext.getVideoProvider() : null;
    }

    @Override
    public void setOnReleaseListener(PlayerReleaseListener listener) {
        eventListeners.addListener(listener);
    }

    public void resetSdk() {
        PlayerListenerManager.getInstance().notifyListeners();
    }

    public void notifyPresenter(int actionCode) {
        if (presenter != null) {
            presenter.onNotify(actionCode);
        }
    }

    public void sendPageShowPingback() {
        overlayContext.getPingbackManager().sendPlayerPageShowPingback();
    }

    public void sendPageStayPingback() {
        overlayContext.getPingbackManager().sendPlayerPageStayPingback();
    }

    @Override
    public void setScreenMode(ScreenMode screenMode) {
        screenModeController.onScreenModeChanged(screenMode);
    }

    public void setScreenModeWithParams(ScreenMode screenMode, ViewGroup.LayoutParams layoutParams, AdViewConfig adViewConfig) {
        // The application context is used for the ratio; without an AdViewConfig the ratio is 0.
        Context tempContext = this.context != null ? this.context.getApplicationContext() : null;
        float ratio = adViewConfig != null ? adViewConfig.getZoomRatio(tempContext, layoutParams) : 0.0F;
        screenModeController.changeScreenModeWithParams(screenMode, layoutParams, ratio);
    }

    @Override
    public ScreenMode getScreenMode() {
        IPlayerManager playerManager = getPlayerManager();
        // Returns UNKNOWN when there is no player manager.
        return playerManager != null ? playerManager.getScreenMode() : ScreenMode.UNKNOWN;
    }

    @Override
    public void switchVideo(IVideo video) {
        LogUtils.d(logTag, "switchVideo:" + video.toStringBrief());
        PerfTracker.getInstance().markSwitchVideo(true);
        // The presenter must be set before switching, and the video must be non-null because it is
        // logged first.
        presenter.switchVideo(video);
    }

    public void switchVideoWithBundle(IVideo video, Bundle bundle) {
        // A null bundle takes the plain switch path, which also marks the switch in PerfTracker;
        // handleSwitch does not.
        if (bundle == null) {
            switchVideo(video);
        } else {
            presenter.handleSwitch(video, bundle);
        }
    }

    @Override
    public void play(PlayParams playParams){
        LogUtils.i(logTag,"[PERF-LOADING]","tm_data.load", ", switchPlayList");
        overlayContext.getPlayerManager().switchPlayList(playParams);
    }

    @Override
    public void setPlaylist(List<Album> playlist) {
        // A null playlist is logged through ListUtils2.size and then passed on to the provider
        // unchanged.
        LogUtils.d(logTag, "setPlaylist " + ListUtils2.size(playlist));
        IVideoProvider videoProvider = getVideoProvider();
        if (videoProvider != null) {
            videoProvider.setPlaylist(playlist);
        } else {
            // The playlist is dropped, with only a warning logged, when no video provider exists.
            LogUtils.w(logTag, "setPlaylist failed for mPlayerController is null");
        }
    }

    @Override
    public void addPlaylist(List<Album> playlist) {
        LogUtils.d(logTag, "appendPlaylist ", ListUtils2.size(playlist));
        IVideoProvider videoProvider = getVideoProvider();
        if (videoProvider != null) {
            videoProvider.appendPlaylist(playlist);
        }
    }

    @Override
    public void updatePlayList(List<Album> list) {
        LogUtils.d(logTag, "setNextPlaylist:" + list);
        IVideoProvider videoProvider = getVideoProvider();
        if (videoProvider != null) {
            videoProvider.addNextPlaylist(list);
        }
    }

    @Override
    public void setPlayMode(int videoStopMode) {
        LogUtils.d(logTag, "setVideoStopMode ", videoStopMode);
        overlayContext.getPlayerManager().setVideoStopMode(videoStopMode);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        LogUtils.d(logTag, ">> handleKeyEvent(" + event + ") " + "mIsReleasePlayer=" + isReleased + " screenMode=" + overlayContext.getPlayerManager().getScreenMode());
        boolean isConsume = false;
        // Once released, every key is reported as unconsumed. Otherwise the presenter gets the key
        // first, and overlay interceptors see it only in fullscreen while the overlay context is
        // unreleased.
        if (!isReleased.get()) {
            if (presenter != null && presenter.onKeyEvent(event)) {
                isConsume = true;
            } else if (!overlayContext.isReleased()
                    && overlayContext.getPlayerManager().getScreenMode() == ScreenMode.FULLSCREEN) {
                isConsume = OverlayKeyManager.getInstance().dispatchToInterceptor(event);
            }
        }
        return isConsume;
    }

    /**
     * Synchronized together with getAndSet, so the body runs at most once and later calls only
     * log. The SDK parameters are set before the presenter is released, and release listeners are
     * notified before overlayHost is released.
     */
    @Override
    public synchronized void release() {
        LogUtils.d(logTag, "releasePlayer isReleased=" + isReleased());
        if (!isReleased.getAndSet(true)) {
            PerfTracker.getInstance().reset();
            Parameter p = Parameter.createInstance();
            p.setBoolean("b_enable_hcdn_deploy", true);
            PlayerSdk.getInstance().invokeParams(1001, p);
            Parameter p2 = Parameter.createInstance();
            p2.setBoolean("b_set_player_state", false);
            PlayerSdk.getInstance().invokeParams(1006, p2);
            if (presenter != null) {
                presenter.release();
            }
            eventListeners.onRelease();

            overlayHost.release();
            LogUtils.d(logTag, "<< releasePlayer");
        }
    }

    @Override
    public int getCurrentPosition() {
        LogUtils.d(logTag, "getPosition()");
        // Returns -1 when there is no overlay context.
        return overlayContext != null ? overlayContext.getPlayerManager().getCurrentPosition() : -1;
    }

    @Override
    public void start() {
        LogUtils.d(logTag, "start()");
        overlayContext.getPlayerManager().start();
    }

    @Override
    public void restart() {
        LogUtils.d(logTag, "replay()");
        overlayContext.getPlayerManager().replay();
    }

    @Override
    public void pause() {
        LogUtils.d(logTag, "pause()");
        overlayContext.getPlayerManager().pause();
    }

    @Override
    public IVideo getVideo() {
        // Prefers the last non-insert video seen by videoChangedReceiver. Because playingVideo is
        // cleared on error, completion and stop, after those events this falls back to the player
        // manager's video.
        IVideo video = playingVideo != null ? playingVideo : overlayContext.getPlayerManager().getVideo();
        LogUtils.d(logTag, "getVideo: video=" + video);
        return video;
    }

    public IVideo getSource() {
        IVideoProvider videoProvider = overlayContext.getVideoProvider();
        IVideo video = videoProvider != null ? videoProvider.getSource() : null;
        LogUtils.d(logTag, "getSource: provider=", videoProvider, ", source=", video);
        return video;
    }

    @Override
    public SourceType getSourceType() {
        IVideoProvider videoProvider = overlayContext.getVideoProvider();
        SourceType type = videoProvider != null ? videoProvider.getSourceType() : null;
        LogUtils.d(logTag, "getSourceType: provider=", videoProvider, ", sourceType=", type);
        return type;
    }

    @Override
    public boolean isPlaying() {
        // Counts an ad that is playing or paused as playing.
        boolean ret = overlayContext.getPlayerManager().isPlaying()
                || overlayContext.getPlayerManager().isAdPlayingOrPausing();
        LogUtils.d(logTag, "isPlaying: return " + ret);
        return ret;
    }

    @Override
    public boolean isPaused() {
        // An ad pause also counts as paused.
        boolean ret = overlayContext.getPlayerManager().getStatus() == PlayerStatus.PAUSE
                || overlayContext.getPlayerManager().getStatus() == PlayerStatus.AD_PAUSE;
        LogUtils.d(logTag, "isPaused: return " + ret);
        return ret;
    }

    public boolean isCompleted() {
        // Completion is read from the STOP status, so a stopped player also reports completed.
        boolean ret = overlayContext.getPlayerManager().getStatus() == PlayerStatus.STOP;
        LogUtils.d(logTag, "isCompleted: return " + ret);
        return ret;
    }

    @Override
    public int getDuration() {
        int ret = overlayContext.getPlayerManager().getDuration();
        LogUtils.d(logTag, "getDuration: return " + ret);
        return ret;
    }

    public void onErrorClicked() {
        LogUtils.d(logTag, "onErrorClicked");
        if (presenter != null) {
            presenter.onStart();
        }
        //CAROUSEL(乐秀)切换到全屏
        if (this.sourceType == SourceType.CAROUSEL) {
            setScreenMode(ScreenMode.FULLSCREEN);
        }
    }

    public void onPlay() {
        LogUtils.d(logTag, "onPlay");
        // Skipped while an ad is playing or paused, so host lifecycle calls do not start or pause
        // the player over an ad. The same rule applies in onPause.
        if (!overlayContext.isReleased()
                && !overlayContext.getPlayerManager().isAdPlayingOrPausing()) {
            overlayContext.getPlayerManager().start();
        }
    }

    public void onPause() {
        LogUtils.d(logTag, "onPause");
        if (!overlayContext.isReleased()
                && !overlayContext.getPlayerManager().isAdPlayingOrPausing()) {
            overlayContext.getPlayerManager().pause();
        }
    }

    public IVideoOverlay getVideoOverlay() {
        return videoOverlay;
    }

    @Override
    public View getView() {
        return playerView;
    }

    @Override
    public boolean isSleeping() {
        return overlayContext.getPlayerManager().isSleeping();
    }

    @Override
    public boolean isReleased() {
        return isReleased.get();
    }

    @Override
    public void sleep() {
        overlayContext.getPlayerManager().sleep();
    }

    @Override
    public void wakeUp() {
        overlayContext.getPlayerManager().wakeup();
    }

    /**
     * VideoSource.INSERT and INTER_RECOMMEND_TRAILER count as inserted videos. Callbacks for them
     * are suppressed so the host sees only its own videos.
     */
    private boolean isInsertSource(VideoSource videoSource) {
        return videoSource == VideoSource.INSERT
                || videoSource == VideoSource.INTER_RECOMMEND_TRAILER;
    }

    private boolean isInsertVideo(IVideo video) {
        // A null video is never treated as inserted.
        return video != null && isInsertSource(video.getVideoSource());
    }

    private void onAdStarted(IVideo video, int type, boolean hasData) {

        // The web view parameter is built and applied even for inserted videos; only the
        // onVideoLoaded callback is skipped for them. The ad type is reported as a boolean that is
        // true only for type 1.
        Parameter parameter = InvokeParamUtils.createWebViewParameter(video, overlayContext.getVideoProvider(), buySource);
        if (parameter != null) {
            overlayContext.getPlayerManager().invokeOperation(1002, parameter);
        }

        if (!isInsertVideo(video)) {
            playbackCallback.onVideoLoaded(video, type == 1);
        }
    }

    private void onAdEnd(IVideo video, int adType) {
        if (!isInsertVideo(video)) {
            // The end of an ad is reported to the host as onNetworkChanged(false, 0), only for
            // non-insert videos.
            playbackCallback.onNetworkChanged(false, 0);
        }
    }

    private void onVideoStarted(IVideo video) {
        if (!isInsertVideo(video)) {
            playbackCallback.onVideoChanged(video.clone());
        }
        // In elder mode the ad scene is set to UNKNOWN each time a video starts.
        if (overlayContext.getDataModel(PlayerConfigDataModel.class).isElderMode()) {
            PlayerSdkManager.getInstance().invokeAdScene(PlayerScene.UNKNOWN.value());
        }
    }

    private void onVideoError(IVideo video, ISdkError error) {
        if (!isInsertVideo(video)) {
            playbackCallback.onErrorOccurred(video.clone(), error);
        }
    }

    private void notifyMultiDimCardVideo(IVideo video) {
        if (specialEventHandler != null) {
            LogUtils.d(logTag, "MULTI_DIM_CARD:callback current Video = ", video);
            specialEventHandler.onSpecialEvent(SpecialEventConstants.MULTIDIMCARD_SET_VIDEO_DATA, video);
        }
    }

    public void notifyPlayerEvent(int eventCode, Object eventData) {
        overlayHost.getOverlayContext().notifyPlayerEvent(eventCode, eventData);
    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void stop() {
        LogUtils.d(logTag, "stop()");
        overlayContext.getPlayerManager().stop("stop");
    }

    @Override
    public void resetError() {
        onErrorClicked();
    }

    @Override
    public void preloadPlayList(List<Album> playlist) {
        updatePlayList(playlist);
    }

    @Override
    public void setFeature(int feature) {
        notifyPresenter(feature);
    }

    @Override
    public void invokeOperation(int operation, Map<String, String> params) {
        Parameter parameter = Parameter.createInstance();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                parameter.setString(entry.getKey(), entry.getValue());
            }
        }
        overlayContext.getPlayerManager().invokeOperation(operation, parameter);
    }

    @Override
    public void changeScreenMode(ScreenMode screenMode) {
        setScreenMode(screenMode);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return handleKeyEvent(event);
    }

    @Override
    public void setReleaseListener(PlayerReleaseListener listener) {
        setOnReleaseListener(listener);
    }

    @Override
    public void setCallback(VideoPlayerCallback callback) {
        this.playbackCallback = callback;
    }
}
