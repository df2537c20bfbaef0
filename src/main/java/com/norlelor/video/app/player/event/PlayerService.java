package com.norlelor.video.app.player.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.sdk.common.perf.PerfTracker;
import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.sdk.player.interact.InteractMediaCreator;
import com.norlelor.sdk.player.interact.InteractVideoEngine;
import com.norlelor.sdk.player.interact.StoryLineNode;
import com.norlelor.video.app.player.PlayerListenerManager;
import com.norlelor.video.app.player.PlayerParamUtils;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.common.FinishListener;
import com.norlelor.video.app.player.common.PlayerConfigs;
import com.norlelor.video.app.player.common.PlayerEventDispatcher2;
import com.norlelor.video.app.player.data.provider.PreviousVideoProvider;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.provider.VideoSwitchInfo;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.DebugApiException;
import com.norlelor.video.app.player.error.JobErrorProxy;
import com.norlelor.video.app.player.error.PlayerError1001;
import com.norlelor.video.app.player.error.PlayerError1004;
import com.norlelor.video.app.player.error.PlayerError1005;
import com.norlelor.video.app.player.error.PreviewCompleteEvent;
import com.norlelor.video.app.player.live.LiveHandler;
import com.norlelor.video.app.player.utils.ControllerUtils;
import com.norlelor.video.app.player.utils.PlayerLog;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;
import com.norlelor.video.lib.share.sdk.event.EventListener;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.PreviewInfo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;
import com.norlelor.video.lib.share.sdk.player.listener.NetworkMonitor;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.framework.EventRouter;
import com.norlelor.video.share.player.framework.IFrameworkConfig;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.IVideoSwitchInfo;
import com.norlelor.video.share.player.framework.OnPlayCompletedCallback;
import com.norlelor.video.share.player.framework.OnPlayerHooks;
import com.norlelor.video.share.player.framework.event.OnAdInfoEvent;
import com.norlelor.video.share.player.framework.event.OnAdaptiveStreamSupportedEvent;
import com.norlelor.video.share.player.framework.event.OnAdaptiveStreamSwitchEvent;
import com.norlelor.video.share.player.framework.event.OnAudioStreamListUpdatedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangingEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamSelectedEvent;
import com.norlelor.video.share.player.framework.event.OnBootLoadFinishedEvent;
import com.norlelor.video.share.player.framework.event.OnHeadTailInfoEvent;
import com.norlelor.video.share.player.framework.event.OnInteractVideoCreateEvent;
import com.norlelor.video.share.player.framework.event.OnNextVideoReadyEvent;
import com.norlelor.video.share.player.framework.event.OnPlayRateSupportedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerFinishedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerLoadingEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerNeedInfoEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerSeekEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerSleepingEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnPreviewInfoEvent;
import com.norlelor.video.share.player.framework.event.OnQiBubbleInfoEvent;
import com.norlelor.video.share.player.framework.event.OnSingleMovieLoopChangedEvent;
import com.norlelor.video.share.player.framework.event.OnSkipHeadAndTailEvent;
import com.norlelor.video.share.player.framework.event.OnStarPlayStateChangedEvent;
import com.norlelor.video.share.player.framework.event.OnStarPointChangedEvent;
import com.norlelor.video.share.player.framework.event.OnStarPointsInfoReadyEvent;
import com.norlelor.video.share.player.framework.event.OnStatePreparedEvent;
import com.norlelor.video.share.player.framework.event.OnStatePreparingEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;
import com.norlelor.video.share.player.framework.event.OnVideoReplayEvent;
import com.norlelor.video.share.player.framework.event.OnVideoStreamListUpdatedEvent;
import com.norlelor.video.share.player.framework.event.state.NeedInfoState;
import com.norlelor.video.share.player.framework.event.state.NormalState;
import com.norlelor.video.share.player.framework.event.state.OnPlayState;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridges player and provider callbacks to eventRouter events, and keeps playback status, current
 * video, stream and next-source choices in step.
 */
class PlayerService
        implements IMediaPlayer.OnAdaptiveStreamListener,
        IMediaPlayer.OnBitStreamChangedListener,
        IMediaPlayer.OnBitStreamInfoListener,
        IMediaPlayer.OnHeaderTailerInfoListener,
        IMediaPlayer.OnPlayNextListener,
        IMediaPlayer.OnPlayRateSupportedListener,
        IMediaPlayer.OnPlayerNeedInfosListener,
        IMediaPlayer.OnPreviewInfoListener,
        IMediaPlayer.OnQiBubbleInfoListener,
        IMediaPlayer.OnSeekChangedListener,
        IMediaPlayer.OnStarValuePointsInfoListener,
        IMediaPlayer.OnVideoStartRenderingListener,
        FinishListener,
        EventListener,
        PlayerEventListener {
    private final String logTag = "PlayerService@" + Integer.toHexString(hashCode());
    private final PlayerEventSource player;
    private final PlayerConfigProvider playerConfig;
    private final PlayerConfig playerProfile;
    private final EventRouter eventRouter;
    private final OnPlayerHooks playerHooks;
    private final IVideoProvider videoProvider;
    private final PlayerViewController overlayManager;
    private PlayerEventDispatcher2 playbackController;
    private final IFrameworkConfig frameworkConfig;
    private final ReplayPositionTracker bitStreamController;
    private final boolean supportAutoPlayNext;
    private boolean autoPlayNextWhenPreview;
    private IVideo currentVideo;
    private IVideo previousVideo;
    private BitStream bitStream;
    private OnPlayCompletedCallback playCompletedCallback;
    private int adType;
    private boolean adPlaying;
    private String justCareStarId;
    private List<IStarValuePoint> starValuePoints;
    private SurfaceViewUpdater overlayListener;
    private boolean preStarted;
    private boolean playRateSupported;
    private int firstPlayRate;
    private boolean qiBubbleShown;
    private int videoStopMode = 0;
    private boolean skipFrontAd;
    private boolean previewReady;
    private IVideoOverlay videoOverlay;
    private boolean bootLoadFinished;
    private PlayerStatus statusBeforeSleep;
    private int actionBeforeSleep;
    private final int ACTION_IDLE = 0;
    private final int ACTION_START = 1;
    private final int ACTION_SLEEP = 2;
    private final int ACTION_SEEK = 3;
    private final int ACTION_PAUSE = 4;
    private final int ACTION_STOP = 5;
    // Last action requested on the player; restored after a wakeup.
    private int playerAction;
    private volatile PlayerStatus playerStatus;
    private boolean skipHeadAndTail;
    private PlayerParamUtils playerStarter;
    private boolean adFinished;
    private boolean adFlag;
    private boolean renderingStarted;
    private LiveHandler liveController;
    private volatile boolean released;
    private final Handler handler;
    private final IMediaPlayer.OnAdInfoListener adInfoListener;
    private final IMediaPlayer.OnStarsCutPlaybackStateChangedListener starsCutListener;
    private final IVideoProvider.HistoryInfoListener historyInfoListener;
    private final IVideoProvider.PlaylistLoadListener playlistLoadListener;
    private final InteractMediaCreator interactMediaCreator;
    private final IVideoProvider.BasicInfoListener basicInfoListener;

    private class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after release are logged and dropped.
            if (PlayerService.this.isReleased()) {
                LogUtils.d(PlayerService.this.logTag, new Object[] { "handleMessage what=", Integer.valueOf(msg.what) });
                return;
            }

            LogUtils.d(PlayerService.this.logTag, new Object[] { "PlayerService handleMessage what=", Integer.valueOf(msg.what) });
            switch (msg.what) {
                case 1:
                    // Event created off the main thread, posted from here.
                    PlayerService.this.postEvent(msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    PlayerService(PlayerEventSource player, IVideoProvider videoProvider, IFrameworkConfig frameworkConfig, PlayerConfigProvider playerConfig, EventRouter eventRouter, PlayerEventDispatcher2 playbackController, PlayerViewController overlayManager, OnPlayerHooks playerHooks) {
        this.playerStatus = PlayerStatus.INITIALIZE;
        this.liveController = null;
        this.handler = new MessageHandler(Looper.getMainLooper());
        // The event is posted only while a current video exists. getAdInfo always returns null.
        this.adInfoListener = new IMediaPlayer.OnAdInfoListener() {
            @Override
            public void onAdInfo(IMediaPlayer player, int what, Object extra) {
                LogUtils.i(PlayerService.this.logTag, new Object[] { "onAdInfo what=", Integer.valueOf(what), ", extra=", extra });
                if (PlayerService.this.currentVideo != null)
                    PlayerService.this.eventRouter.postEvent(new OnAdInfoEvent(PlayerService.this.currentVideo, what, extra));
                else
                    LogUtils.w(PlayerService.this.logTag, "onAdInfo video is null");
            }

            @Override
            public String getAdInfo(IMediaPlayer player, int what, Object extra) {
                return null;
            }
        };
        this.bitStreamController = new ReplayPositionTracker();
        // States 1, 2 and 3 are posted for started, stopped and completed. The star is looked up
        // in the points from the last star-points callback.
        this.starsCutListener = new IMediaPlayer.OnStarsCutPlaybackStateChangedListener() {
            @Override
            public void onStarted(IMediaPlayer player, IMedia video, String starQPId, long position) {
                if (!PlayerService.this.released) {
                    LogUtils.i(PlayerService.this.logTag, new Object[] { "OnStarsCutPlaybackStateChangedListener onStarted() starQpId=", starQPId, ", position=", Long.valueOf(position) });

                    IStarValuePoint point = PlayerService.this.findStarValuePoint(starQPId, PlayerService.this.starValuePoints);
                    PlayerService.this.postEvent(new OnStarPlayStateChangedEvent(1, (IVideo)video, point, position));
                }
            }

            @Override
            public void onStopped(IMediaPlayer player, IMedia video, String starQPId, long pos) {
                if (!PlayerService.this.released) {
                    LogUtils.i(PlayerService.this.logTag, new Object[] { "OnStarsCutPlaybackStateChangedListener onStopped() starQpId=", starQPId, ", position=", Long.valueOf(pos) });

                    IStarValuePoint point = PlayerService.this.findStarValuePoint(starQPId, PlayerService.this.starValuePoints);
                    PlayerService.this.postEvent(new OnStarPlayStateChangedEvent(2, (IVideo)video, point, pos));
                }
            }

            @Override
            public void onCompleted(IMediaPlayer player, IMedia video, String starQPId, long position) {
                if (!PlayerService.this.released) {
                    LogUtils.i(PlayerService.this.logTag, new Object[] { "OnStarsCutPlaybackStateChangedListener onCompleted() starQpId=", starQPId, ", position=", Long.valueOf(position) });

                    IStarValuePoint point = PlayerService.this.findStarValuePoint(starQPId, PlayerService.this.starValuePoints);
                    PlayerService.this.postEvent(new OnStarPlayStateChangedEvent(3, (IVideo)video, point, position));
                }
            }
        };
        this.historyInfoListener = new IVideoProvider.HistoryInfoListener() {
            @Override
            public void onHistoryReady(IVideo video) {
                LogUtils.i(PlayerService.this.logTag, new Object[] { ">> mDataListener.onHistoryReady(", VideoUtils.toBriefString(video), ") hasPreStarted=", Boolean.valueOf(PlayerService.this.preStarted) });
                if (PlayerService.this.player == null) {
                    LogUtils.w(PlayerService.this.logTag, ">> mDataListener.onHistoryReady  mPlayer is null");
                    return;
                }
                // A history result for a video that is no longer current makes that video current
                // and announces the change.
                if (!video.equalVideo(PlayerService.this.videoProvider.getCurrent())) {
                    LogUtils.i(PlayerService.this.logTag, "mDataListener.onHistoryReady video changed");
                    IVideoSwitchInfo info = PlayerService.this.videoProvider.switchVideo(video);
                    PlayerService.this.notifyVideoChanged(video, info);
                }
                // A pre-started player already has its data source and is already preparing. Only
                // the non-pre-started path calls the starter, sets the data source, prepares and
                // starts.
                if (!PlayerService.this.preStarted) {
                    PlayerLog.info(PlayerService.this.logTag, "[PERF-LOADING]tm_player_test.onHistoryReady");
                    PlayerService.this.playerStarter.onHistoryReady(PlayerService.this.skipFrontAd || PlayerService.this.playerConfig.isSkipFrontAd(), video, PlayerService.this.playerConfig.isOpen4kForSingPlay());
                }

                // A skip request from replayInner or setSkipFrontAd is consumed by one history
                // load only.
                PlayerService.this.skipFrontAd = false;

                IVideo curVideo = (IVideo)PlayerService.this.player.getDataSource();
                LogUtils.d(PlayerService.this.logTag, new Object[] { "mDataListener.onHistoryReady() player.current=", VideoUtils.toBriefString(curVideo), "provider.current=", VideoUtils.toBriefString(PlayerService.this.getCurrentVideo()) });

                PerfTracker.getInstance().mark("PlayerController.onHistoryReady(current)");
                int duration = video.getEndTime();
                int playTime = video.getVideoPlayTime();
                LogUtils.d(PlayerService.this.logTag, new Object[] { "mDataListener.onHistoryReady: playedTime=", Integer.valueOf(playTime), ", endTime=", Integer.valueOf(duration) });
                // The two checks below read the original playTime, so the second can overwrite the
                // first. With endTime 5000, a play time of 5200 becomes -2 and a play time of 800
                // becomes -1. With endTime 500 and a play time of 800, the first check writes -2
                // and the second then writes -1.
                if (duration > 0 && playTime >= duration) {
                    video.setVideoPlayTime(-2);
                }

                if (playTime <= 1000 && playTime > 0) {
                    video.setVideoPlayTime(-1);
                }

                PlayerService.this.playerHooks.afterHistoryReady(video);

                PlayerService.this.skipHeadAndTail = PlayerService.this.playerProfile.isSupportFeature();
                if (!PlayerService.this.preStarted) {
                    PlayerService.this.playerStarter.updateMaxView(PlayerService.this.playerConfig.isOpenMaxView(), PlayerService.this.playerConfig.getScreenStatus());

                    PlayerService.this.player.setDataSource(video);
                    PlayerService.this.player.setSkipHeadAndTail(PlayerService.this.skipHeadAndTail);

                    PlayerService.this.setAdaptiveBitStreamParam(PlayerService.this.playerProfile.isLowMemoryDevice());

                    PlayerService.this.playbackController.prepareAsync(PlayerService.this.playerConfig.getPerfPlayUUID());
                    PlayerService.this.player.prepareAsync();

                    if (PlayerService.this.firstPlayRate > 0) {
                        PlayerService.this.player.setRate(PlayerService.this.firstPlayRate);
                    }

                    // Starts at once unless the framework disables auto start after boot load and
                    // boot load has not finished yet.
                    if ((PlayerService.this.bootLoadFinished) || (!PlayerService.this.frameworkConfig.disableAutoStartAfterBootLoad())) {
                        PlayerService.this.player.start();
                    }
                }
                // preStarted holds for the first history load only. Every later load goes through
                // the full prepare path.
                PlayerService.this.preStarted = false;
            }

            @Override
            public void onException(IVideo video, PlayException e) {
                LogUtils.w(PlayerService.this.logTag, new Object[] { "mHistoryInfoListener.onException: video=", VideoUtils.toBriefString(video), ", jobError=", e });
                // Live error codes map to their own player errors. Every other code, and every
                // non-live source, is wrapped in JobErrorProxy.
                if (PlayerService.this.videoProvider.getSourceType() == SourceType.LIVE) {
                    if (StringUtils2.equalsNullSafe(e.getErrorCode(), "live_finish_error"))
                        PlayerService.this.stopVideoForDataError(video, new PlayerError1001(), "dataError");
                    else if (StringUtils2.equalsNullSafe(e.getErrorCode(), "live_not_started"))
                        PlayerService.this.stopVideoForDataError(video, new PlayerError1004(), "dataError");
                    else if (StringUtils2.equalsNullSafe(e.getErrorCode(), "live_started_no_rights"))
                        PlayerService.this.stopVideoForDataError(video, new PlayerError1005(), "dataError");
                    else
                        PlayerService.this.stopVideoForDataError(video, new JobErrorProxy(e), "dataError");
                } else {
                    PlayerService.this.stopVideoForDataError(video, new JobErrorProxy(e), "dataError");
                }
            }
        };
        this.playlistLoadListener = new IVideoProvider.PlaylistLoadListener() {
            @Override
            public void onPlaylistReady(IVideo video, VideoSource type) {
                LogUtils.i(PlayerService.this.logTag, new Object[] { "onPlaylistReady() video=", video, ", videoSource=", type });
                if (!PlayerService.this.released) {
                    PlayerService.this.notifyNextVideoInfo();
                    PlayerService.this.setNextToMediaPlayer(PlayerService.this.getNextVideo());
                }
            }

            @Override
            public void onAllPlaylistReady(IVideo video) {
                LogUtils.i(PlayerService.this.logTag, new Object[] { "onAllPlaylistReady() ", video });
                if (!PlayerService.this.released) {
                    PlayerService.this.notifyNextVideoInfo();
                    PlayerService.this.setNextToMediaPlayer(PlayerService.this.getNextVideo());
                }
            }

            @Override
            public void onException(IVideo video, PlayException e) {
                LogUtils.w(PlayerService.this.logTag, new Object[] { "mDataListener.onException(", video, ", ", e, ")" });
                IVideo current = PlayerService.this.getCurrentVideo();
                // Only errors for the current video (same tvId, or both null) are handled. If its
                // playback info is still enough, the error is handled as a ready playlist.
                boolean isVideoCompare = (video == null) && (current == null);
                isVideoCompare = isVideoCompare || ((video != null) && (current != null) && (StringUtils2.equalsNullSafe(video.getTvId(), current.getTvId())));
                if (!isVideoCompare) {
                    return;
                }

                if (ControllerUtils.isPlaybackInfoNotEnough2(video))
                    PlayerService.this.stopVideoForDataError(video, new JobErrorProxy(e), "dataError");
                else
                    onPlaylistReady(video, VideoSource.UNKNOWN);
            }
        };
        this.interactMediaCreator = new InteractMediaCreator() {
            @Override
            public void createInteractiveMedia(String tvId, final int interactType, IMedia video, DataConsumer<IMedia> consumer) {
                LogUtils.i(PlayerService.this.logTag, new Object[] { "createInteractiveMedia tvId=", tvId, ", interactType=", Integer.valueOf(interactType) });

                new InteractVideoCreator(PlayerService.this.videoProvider).createInteractiveMedia(tvId, interactType, video, new DataConsumer<IMedia>() {
                    @Override
                    public void acceptData(IMedia value) {
                        acceptInteractiveMedia(value);
                    }

                    public void acceptInteractiveMedia(IMedia media) {
                        LogUtils.i(PlayerService.this.logTag, new Object[] { "createInteractiveMedia acceptData video=", media });

                        IVideo video = (IVideo)media;

                        consumer.acceptData(video);

                        // The consumer is served first. The event then goes through the
                        // main-looper handler, which drops it if the service has been released by
                        // then.
                        PlayerService.this.handler.sendMessage(PlayerService.this.handler.obtainMessage(1, new OnInteractVideoCreateEvent(video, interactType)));
                    }
                });
            }
        };
        this.basicInfoListener = new IVideoProvider.BasicInfoListener() {
            @Override
            public void onBasicInfoReady(IVideo video) {
                LogUtils.d(PlayerService.this.logTag, new Object[] { "mBasicInfoListener.onBasicInfoReady ", video });

                IVideo next = PlayerService.this.videoProvider.getNext();
                // Only the provider's next video is handled. Clearing the next source before
                // setting it again hands the player the refreshed info.
                if ((PlayerService.this.isReleased()) || (next == null) || (!StringUtils2.equalsNullSafe(video.getTvId(), next.getTvId()))) {
                    LogUtils.d(PlayerService.this.logTag, "mBasicInfoListener.onBasicInfoReady not next video");
                    return;
                }
                LogUtils.d(PlayerService.this.logTag, "mBasicInfoListener.onBasicInfoReady next()");
                PlayerService.this.setNextToMediaPlayer((IVideo)null);
                PlayerService.this.setNextToMediaPlayer(next);
            }

            @Override
            public void onException(IVideo video, PlayException e) {
                LogUtils.w(PlayerService.this.logTag, new Object[] { "mBasicInfoListener.onException(", VideoUtils.toBriefString(video), ", ", e, ")" });

                if (PlayerService.this.isReleased()) {
                    return;
                }

                IVideo current = PlayerService.this.getCurrentVideo();
                // Only errors for the current video (same tvId, or both null) are handled.
                boolean isVideoCompare = (video == null) && (current == null);
                isVideoCompare = isVideoCompare || ((video != null) && (current != null) && (StringUtils2.equalsNullSafe(video.getTvId(), current.getTvId())));
                if (!isVideoCompare) {
                    return;
                }

                boolean isDebugException = e.getCause() instanceof DebugApiException;
                LogUtils.d(PlayerService.this.logTag, new Object[] { "isDebugException = ", Boolean.valueOf(isDebugException) });
                // A debug-API failure or insufficient playback info stops playback. Any other
                // error is treated as ready, which acts only if the video is also the next one.
                if ((ControllerUtils.isPlaybackInfoNotEnough2(video)) || (isDebugException)) {
                    PlayerService.this.stopVideoForDataError(video, new JobErrorProxy(e), "dataError");
                } else {
                    onBasicInfoReady(video);
                }
            }
        };
        LogUtils.i(this.logTag, ">> create player");

        this.player = player;
        this.videoProvider = videoProvider;
        this.frameworkConfig = frameworkConfig;
        this.playerConfig = playerConfig;
        this.eventRouter = eventRouter;
        this.playerProfile = playerConfig.getPlayerProfile();

        this.playbackController = playbackController;
        this.supportAutoPlayNext = frameworkConfig.supportAutoPlayNext();
        this.autoPlayNextWhenPreview = frameworkConfig.enableAutoPlayNextWhenPreview();
        this.overlayManager = overlayManager;
        this.playerHooks = playerHooks;

        // In live mode the provider is cast to PreviousVideoProvider. Any other provider type
        // throws ClassCastException here and in the live callbacks.
        if (frameworkConfig.isLive()) {
            this.liveController = new LiveHandler(createLiveSwitcher(), (PreviousVideoProvider)videoProvider, eventRouter);
        }

        // preStarted tells onHistoryReady that the player was already given a data source and
        // prepared.
        this.preStarted = frameworkConfig.hasPreStarted();

        InteractVideoEngine engine = player.getInteractVideoEngine();
        if (engine != null) {
            engine.setInteractMediaCreator(this.interactMediaCreator);
        }

        this.firstPlayRate = frameworkConfig.getFirstPlayRate();
        player.getPlayerEventListeners().addListener(this.bitStreamController);

        LogUtils.i(this.logTag, new Object[] { ">> create player mPlayRate = ", Integer.valueOf(this.firstPlayRate) });
    }

    void bootLoad() {
        LogUtils.i(this.logTag, "bootLoad");

        this.playerStarter = new PlayerParamUtils(this.player, this.playerProfile);

        // Only playbackController's need-info registration is removed and re-added, and it is
        // always added after this service's own.
        this.player.getPlayerEventListeners().addListener(2147483647, this);
        this.player.getPreviewInfoListeners().addListener(this);
        this.player.getHeaderTailerInfoListeners().addListener(this);
        this.player.getBitStreamChangedListeners().addListener(this);
        this.player.getPlayNextListeners().addListener(this);
        this.player.getAdInfoListeners().addListener(this.adInfoListener);
        this.player.getSeekChangedListeners().addListener(this);
        if (this.playerProfile.isJustLookSupported()) {
            this.player.getStarValuePointsInfoListeners().addListener(this);
        }

        this.player.getStarsCutPlaybackStateChangedListeners().addListener(this.starsCutListener);
        this.player.getAdaptiveStreamListeners().addListener(this);
        this.player.getBitStreamInfoListeners().addListener(2147483647, this);
        this.player.getPlayRateSupportedListeners().addListener(this);
        this.player.getVideoStartRenderingListeners().addListener(this);
        this.player.setOnQiBubbleInfoListener(this);

        this.player.getPlayerNeedInfosListeners().addListener(this);
        this.player.getPlayerNeedInfosListeners().removeListener(this.playbackController);
        this.player.getPlayerNeedInfosListeners().addListener(this.playbackController);

        this.videoProvider.addPlaylistLoadListener(this.playlistLoadListener);
        this.videoProvider.addHistoryInfoListener(this.historyInfoListener);
        this.videoProvider.addBasicInfoListener(this.basicInfoListener);
        // A pre-started player only moves to LOADING without posting a loading event. Otherwise a
        // new load is tracked and announced.
        if (!this.preStarted) {
            PerfTracker.getInstance().beginStage(this.playerConfig.getPerfPlayUUID(), "tm_player.init");
            PerfTracker.getInstance().markStage(this.playerConfig.getPerfPlayUUID(), "tm_data.load");
            PlayerLog.info(this.logTag, "[PERF-LOADING]tm_data.load");

            notifyPlayerLoading(this.videoProvider.getCurrent(), true);
        } else {
            setPlayerStatus(PlayerStatus.LOADING);
        }

        this.videoProvider.startLoad();
    }

    private void postEvent(Object event) {
        this.eventRouter.postEvent(event);
    }

    public IVideo getCurrentVideo() {
        return this.videoProvider != null ? this.videoProvider.getCurrent() : null;
    }

    /**
     * A set play-completed callback always gives null here. In single-loop mode this returns the
     * current video, reset to play time -1. The returned video's loop flag is changed in both
     * cases.
     */
    public IVideo getNextVideo() {
        IVideo video;
        if (this.playCompletedCallback != null) {
            LogUtils.d(this.logTag, "getNextVideo null for callback is not null");
            video = null;
        } else if (this.playerConfig.isSingleMovieLoop()) {
            video = this.videoProvider.getCurrent();
            if (video != null) {
                video.setFromSingleVideoLoop(true);
                video.setVideoPlayTime(-1);
            }

            LogUtils.d(this.logTag, new Object[] { "getNextVideo is single loop ", video });
        } else {
            video = this.videoProvider.getNext();
            if (video != null) {
                video.setFromSingleVideoLoop(false);
            }

            LogUtils.d(this.logTag, new Object[] { "getNextVideo ", video });
        }

        return video;
    }

    private void setBitStream(BitStream bitStream) {
        this.bitStream = bitStream;
        this.bitStreamController.setBitStream(bitStream);
    }

    /**
     * Returns null if an ad is playing or there is no current video. The stream is stored only
     * when the switch is fully supported, and the hook still receives every result.
     */
    public ISwitchBitStreamInfo switchBitStream(BitStream bitStream) {
        ISwitchBitStreamInfo info = null;
        if (this.player.isAdPlaying()) {
            LogUtils.i(this.logTag, "switchBitStream failed for ad playing");
        } else if (this.currentVideo == null) {
            LogUtils.i(this.logTag, "switchBitStream failed for no current video");
        } else {
            LogUtils.i(this.logTag, new Object[] { "switchBitStream ", bitStream });

            info = this.player.switchBitStream(bitStream);
            if (info.unSupportedType() == 0) {
                setBitStream(bitStream);
            }

            this.playerHooks.afterSwitchBitStream(bitStream, info);
        }

        return info;
    }

    // Hides and shows the surface again to force a fresh one, when the stop mode allows it.
    private void resetSurfaceView() {
        LogUtils.d(this.logTag, new Object[] { "resetSurfaceView videoStopMode=", Integer.valueOf(this.videoStopMode) });
        boolean canReset = false;
        // Stop mode 2 follows the reset-surface config and stop mode 1 never resets. Any other
        // mode skips the reset for an unsupported stream when video-change loading is on, and
        // otherwise follows the config.
        if (this.videoStopMode == 2)
            canReset = PlayerConfigs.isResetSurfaceEnabled();
        else if (this.videoStopMode == 1)
            canReset = false;
        else if ((PlayerConfigs.isVideoChangeLoadingEnabled()) && (PlayerConfigs.isUnsupportedStream(this.bitStream)))
            canReset = false;
        else {
            canReset = PlayerConfigs.isResetSurfaceEnabled();
        }

        if (canReset) {
            Log.i(this.logTag, "reset surface is allowed");
            // GONE (8) followed by VISIBLE (0). videoOverlay must have been set through setDisplay
            // before a reset is allowed.
            this.videoOverlay.getVideoSurfaceView().setVisibility(View.GONE);
            this.videoOverlay.getVideoSurfaceView().setVisibility(View.VISIBLE);
        } else {
            Log.i(this.logTag, "reset surface is not allowed");
        }
    }

    /**
     * Stops the player and clears both data sources so the next load starts clean. Callers then
     * run startLoad, which reaches onHistoryReady, where a data source is set and the player is
     * prepared again. preStarted is cleared here, so that onHistoryReady will always prepare the
     * player itself.
     */
    private void resetPlayer(String stopReason) {
        LogUtils.i(this.logTag, new Object[] { "resetPlayer begin! stopReason = ", stopReason });
        if (isReleased()) {
            LogUtils.d(this.logTag, "player released return");
            return;
        }
        this.preStarted = false;
        this.playbackController.setStopReason(stopReason);
        // playerAction holds the same numbers as the ACTION_* fields: 5 is ACTION_STOP and 1 is
        // ACTION_START. The stopping callback (onAdStarted) sets PlayerStatus.STOP only while
        // playerAction is 5, so the value must be set before player.stop().
        this.playerAction = 5;
        this.player.stop();
        if (this.currentVideo != null) {
            this.playerHooks.afterPlayerStop(this.currentVideo);
        }
        // This is set back to ACTION_START before the data source is cleared. Any later stopping
        // callback that does not come through a 5-marked stop then leaves playerStatus as it is.
        this.playerAction = 1;
        this.player.setDataSource(null);
        this.player.setNextDataSource(null);

        resetSurfaceView();

        LogUtils.d(this.logTag, "resetPlayer end!");
    }

    public void setDisplay(IVideoOverlay videoOverlay) {
        LogUtils.d(this.logTag, new Object[] { "setDisplay ", videoOverlay });

        this.videoOverlay = videoOverlay;
        this.player.setDisplay(videoOverlay);
    }

    /**
     * Any video change turns single loop off, except INTER_RECOMMEND_TRAILER. The outgoing video
     * is reset to play time -1. Without a switch info nothing is reset or reloaded.
     */
    public void onVideoChange(IVideo video, boolean insert) {
        LogUtils.i(this.logTag, "[PERF-LOADING] onVideoChange");

        this.playerConfig.setPerfPlayUUID(PingBackUtils.createEventId());

        PerfTracker.getInstance().markStage(this.playerConfig.getPerfPlayUUID(), "tm_player.init", "onVideoChange");

        IVideo cur = getCurrentVideo();
        if ((video == null) || (cur == null)) {
            LogUtils.e(this.logTag, "onVideoChange movie = null or getVideo()=null, return.");
            return;
        }

        LogUtils.d(this.logTag, new Object[] { "onVideoChange(", video, ")" });

        if (video.getVideoSource() != VideoSource.INTER_RECOMMEND_TRAILER) {
            this.playerConfig.setSingleMovieLoop(false);
        }

        cur.setVideoPlayTime(-1);

        IVideoSwitchInfo switchInfo = null;
        if (insert)
            switchInfo = this.videoProvider.switchInsert(video);
        else {
            switchInfo = this.videoProvider.switchVideo(video);
        }

        LogUtils.d(this.logTag, new Object[] { "onVideoChange(", video, "), switchType : ", switchInfo });
        if (switchInfo != null) {
            this.renderingStarted = false;

            notifyPlayerLoading(video, true);

            resetPlayer("videoChange");

            this.playbackController.onVideoChanged(video);

            PerfTracker.getInstance().beginStage(this.playerConfig.getPerfPlayUUID(), "tm_player.init");
            PerfTracker.getInstance().markStage(this.playerConfig.getPerfPlayUUID(), "tm_data.load");

            this.videoProvider.startLoad();

            notifyVideoChanged(video, switchInfo);

            notifyNextVideoInfo();
        } else {
            LogUtils.w(this.logTag, new Object[] { "onVideoChange() why cannot switch video? new=", video });
        }
    }

    public void switchVideo(IVideo video) {
        onVideoChange(video, false);
    }

    public void insertVideo(IVideo video) {
        onVideoChange(video, true);
    }

    public void switchPlayList(PlayParams params) {
        LogUtils.i(this.logTag, new Object[] { "[PERF-LOADING]", "tm_data.load", ", switchPlayList" });

        LogUtils.d(this.logTag, "switchPlayList(" + params + ")");

        this.playerConfig.setPerfPlayUUID(PingBackUtils.createEventId());

        PerfTracker.getInstance().setEnabled(true);

        PerfTracker.getInstance().markStage(this.playerConfig.getPerfPlayUUID(), "tm_player.init", "switchPlayList");

        this.playerConfig.setSingleMovieLoop(false);

        IVideo cur = this.videoProvider.getCurrent();
        IVideoSwitchInfo info = this.videoProvider.switchPlaylist(params);
        if (info != null) {
            // Re-read after the switch, because the playlist change replaces the current video.
            cur = this.videoProvider.getCurrent();

            this.playbackController.onPlayListSwitched(cur, params);

            this.renderingStarted = false;

            notifyPlayerLoading(cur, true);

            resetPlayer("videoChange");

            PerfTracker.getInstance().beginStage(this.playerConfig.getPerfPlayUUID(), "tm_player.init");
            PerfTracker.getInstance().markStage(this.playerConfig.getPerfPlayUUID(), "tm_data.load");

            this.videoProvider.startLoad();

            notifyVideoChanged(cur, info);

            notifyNextVideoInfo();
        } else {
            LogUtils.e(this.logTag, "switchPlayList failed");
        }
    }

    public void playNext() {
        LogUtils.i(this.logTag, "[PERF-LOADING] onVideoChange playNext");

        this.playerConfig.setPerfPlayUUID(PingBackUtils.createEventId());

        PerfTracker.getInstance().markStage(this.playerConfig.getPerfPlayUUID(), "tm_player.init", "onVideoChange");

        IVideo cur = getCurrentVideo();
        if (cur == null) {
            LogUtils.e(this.logTag, "playNext movie = null or getVideo()=null, return.");
            return;
        }

        this.playerConfig.setSingleMovieLoop(false);

        cur.setVideoPlayTime(-1);

        IVideoSwitchInfo switchInfo = this.videoProvider.moveToNext();

        cur = this.videoProvider.getCurrent();
        LogUtils.i(this.logTag, new Object[] { "playNext(", cur, "), switchType : ", switchInfo });
        if (switchInfo != null) {
            this.renderingStarted = false;

            notifyPlayerLoading(cur, true);

            resetPlayer("videoChange");

            this.playbackController.onVideoChanged(cur);

            PerfTracker.getInstance().beginStage(this.playerConfig.getPerfPlayUUID(), "tm_player.init");
            PerfTracker.getInstance().markStage(this.playerConfig.getPerfPlayUUID(), "tm_data.load");

            this.videoProvider.startLoad();

            notifyVideoChanged(cur, switchInfo);

            notifyNextVideoInfo();
        } else {
            LogUtils.w(this.logTag, new Object[] { "onVideoChange() why cannot switch video? new=", cur });
        }
    }

    public void playPrevious() {
        LogUtils.i(this.logTag, "[PERF-LOADING] onVideoChange playPrevious()");

        this.playerConfig.setPerfPlayUUID(PingBackUtils.createEventId());

        PerfTracker.getInstance().markStage(this.playerConfig.getPerfPlayUUID(), "tm_player.init", "onVideoChange");

        IVideo cur = getCurrentVideo();
        if (cur == null) {
            LogUtils.e(this.logTag, "playPrevious movie = null or getVideo()=null, return.");
            return;
        }

        this.playerConfig.setSingleMovieLoop(false);

        cur.setVideoPlayTime(-1);

        IVideoSwitchInfo switchInfo = this.videoProvider.moveToPrevious();

        cur = this.videoProvider.getCurrent();
        LogUtils.i(this.logTag, new Object[] { "playPrevious(", cur, "), switchType : ", switchInfo });
        if (switchInfo != null) {
            this.renderingStarted = false;

            notifyPlayerLoading(cur, true);

            resetPlayer("videoChange");

            this.playbackController.onVideoChanged(cur);

            PerfTracker.getInstance().beginStage(this.playerConfig.getPerfPlayUUID(), "tm_player.init");
            PerfTracker.getInstance().markStage(this.playerConfig.getPerfPlayUUID(), "tm_data.load");

            this.videoProvider.startLoad();

            notifyVideoChanged(cur, switchInfo);

            notifyNextVideoInfo();
        } else {
            LogUtils.w(this.logTag, new Object[] { "onVideoChange() why cannot switch video? new=", cur });
        }
    }

    /**
     * Returns true only when it actually calls switchVideo. Live and interactive videos are never
     * switched, and a matching tvId counts as no change.
     */
    private boolean checkAndChangeVideo() {
        IVideo current = this.videoProvider.getCurrent();
        if (current == null) {
            LogUtils.w(this.logTag, "checkAndChangeVideo current video is null");
            return false;
        }
        if (current.isLive()) {
            LogUtils.d(this.logTag, "checkAndChangeVideo is live");
            return false;
        }
        if (DataUtils.isInteractVideo(current)) {
            LogUtils.d(this.logTag, "checkAndChangeVideo is interact");
            return false;
        }

        // A null data source never matches, so the current video is switched in.
        IMedia dataSource = this.player.getDataSource();
        if ((dataSource != null) && (StringUtils2.equalsNullSafe(current.getTvId(), dataSource.getTvId())))
            return false;
        LogUtils.i(this.logTag, new Object[] { "checkAndChangeVideo current=", current });

        LogUtils.i(this.logTag, new Object[] { "checkAndChangeVideo dataSource=", dataSource });

        switchVideo(current);

        return true;
    }

    /**
     * When checkAndChangeVideo switches, that switch does the reload and the replay stops here.
     */
    private void replayInner(boolean withHistory) {
        LogUtils.d(this.logTag, new Object[] { ">> replay() withHistory=", Boolean.valueOf(withHistory) });

        if (checkAndChangeVideo()) {
            LogUtils.i(this.logTag, "replay() current video changed, use switch!");
            return;
        }
        // After a front ad has finished, the replay skips it. onHistoryReady consumes the flag.
        if (this.adFinished) {
            this.skipFrontAd = true;
        }
        IVideo current = this.videoProvider.getCurrent();
        if (current == null) {
            LogUtils.w(this.logTag, "replay() error current video is null");
            return;
        }
        LogUtils.i(this.logTag, new Object[] { "replay() current video=", current });

        this.renderingStarted = false;

        notifyPlayerLoading(current, true);

        if (withHistory) {
            int position = this.bitStreamController.getSavedPosition(current);
            LogUtils.d(this.logTag, "replayInner start position=" + position);
            // A saved position of 0 or below is ignored, and the video keeps its own play time.
            if (position > 0) {
                current.setVideoPlayTime(position);
                current.setStartPlayWithHistory(true);
            }
        }

        resetPlayer("replay");

        this.playbackController.onAction();

        // A replay always starts as a non-preview with a zero preview time, until new preview info
        // arrives.
        current.setPreviewTime(0);
        current.setIsPreview(false);
        postEvent(new OnVideoReplayEvent(current));

        notifyNextVideoInfo();

        this.videoProvider.startLoad();
    }

    public void replayWithHistory() {
        replayInner(true);
    }

    public void replayFromStart() {
        replayInner(false);
    }

    public void start() {
        LogUtils.i(this.logTag, ">> start()");

        this.playerAction = 1;
        this.player.start();
    }

    public void pause() {
        LogUtils.i(this.logTag, ">> pause()");

        this.playerAction = 4;
        this.player.pause();
    }

    /**
     * The last requested action is saved so that wakeup can restore it.
     */
    public void sleep() {
        LogUtils.i(this.logTag, ">> sleep()");

        this.actionBeforeSleep = this.playerAction;
        this.playerAction = 2;
        this.player.sleep();
        postEvent(new OnPlayerSleepingEvent((IVideo)this.player.getDataSource()));
    }

    /**
     * If the provider's current video no longer matches the player's data source, that video is
     * switched in instead of waking up. In that case the saved action is not restored.
     */
    public void wakeup() {
        LogUtils.i(this.logTag, ">> wakeup()");

        if (checkAndChangeVideo()) {
            LogUtils.i(this.logTag, "change video when wakeup");
        } else {
            this.playerAction = this.actionBeforeSleep;
            this.player.wakeUp();
        }
    }

    /**
     * The stop reason is set before the player stops. playerAction is not changed, so the status
     * does not become STOP here.
     */
    public void stop(@NonNull String stopReason) {
        LogUtils.i(this.logTag, ">> stop()");
        this.playbackController.setStopReason(stopReason);

        this.player.stop();

        if (this.currentVideo != null) {
            this.playerHooks.afterPlayerStop(this.currentVideo);
        }

        this.videoProvider.stopLoad();
    }

    void seekTo(long msec) {
        LogUtils.i(this.logTag, new Object[] { ">> seekTo ", Long.valueOf(msec) });
        this.player.seekTo(msec);
    }

    public int getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    public int getStoppedPosition() {
        return this.player.getStoppedPosition();
    }

    public int getDuration() {
        return this.player.getDuration();
    }

    public int getCachePercent() {
        return this.player.getCachePercent();
    }

    /**
     * A non-null callback clears the next source, and a null one restores the normal next video.
     */
    public void setPlayCompletedCallback(OnPlayCompletedCallback callback) {
        LogUtils.i(this.logTag, new Object[] { "setPlayCompletedCallback ", callback });

        this.playCompletedCallback = callback;
        if (this.playCompletedCallback != null)
            setNextDataSource(null);
        else
            setNextToMediaPlayer(getNextVideo());
    }

    /**
     * Setting the same value again does nothing. Preview types 1 and 2 keep the provider's next
     * video even when looping is switched on.
     */
    public void setSingleMovieLoop(boolean flag) {
        if (isReleased()) {
            LogUtils.w(this.logTag, "setSingleMovieLoop failed for player released");
            return;
        }

        LogUtils.i(this.logTag, new Object[] { "setSingleMovieLoop ", Boolean.valueOf(flag) });
        if (flag == this.playerConfig.isSingleMovieLoop()) {
            LogUtils.i(this.logTag, "setSingleMovieLoop failed is the same");
            return;
        }

        this.playerConfig.setSingleMovieLoop(flag);

        IVideo cur = getCurrentVideo();
        if (flag) {
            cur.setVideoPlayTime(-1);
        }

        if ((flag) && (cur.getPreviewType() != 2) && (cur.getPreviewType() != 1)) {
            LogUtils.d(this.logTag, new Object[] { "setSingleMovieLoop use current video: ", cur });

            setNextToMediaPlayer(cur);

            cur.setFromSingleVideoLoop(true);
        } else {
            IVideo next = this.videoProvider.getNext();

            LogUtils.d(this.logTag, new Object[] { "setSingleMovieLoop use next video: ", next });

            setNextToMediaPlayer(next);
            if (next != null) {
                next.setFromSingleVideoLoop(false);
            }
        }

        postEvent(new OnSingleMovieLoopChangedEvent(flag));
    }

    public boolean isSingleMovieLoop() {
        return this.playerConfig.isSingleMovieLoop();
    }

    private void setPlayerStatus(PlayerStatus status) {
        this.playerStatus = status;
    }

    /**
     * Once released, this always reports RELEASE, whatever playerStatus holds.
     */
    public PlayerStatus getPlayerStatus() {
        if (this.released) {
            return PlayerStatus.RELEASE;
        }
        return this.playerStatus;
    }

    public int getAdType() {
        return this.adType;
    }

    public int getPlayerType() {
        return this.player.getPlayerType();
    }

    public String getPlayerMode() {
        return this.player.getPlayerMode();
    }

    @Override
    public void onQibubbleInfo(IMediaPlayer player, IMedia video) {
        this.qiBubbleShown = true;
        LogUtils.d(this.logTag, new Object[] { "onQiBubbleInfo ", video });
        this.eventRouter.postEvent(new OnQiBubbleInfoEvent((IVideo)video));
    }

    public boolean isQiBubbleShown() {
        return this.qiBubbleShown;
    }

    /**
     * Returns null for a null or empty id or list, and otherwise the first point whose id matches.
     */
    private IStarValuePoint findStarValuePoint(String id, List<IStarValuePoint> pointList) {
        if ((id != null) && (!id.isEmpty()) && (pointList != null) && (pointList.size() > 0)) {
            for (IStarValuePoint point : pointList) {
                if (StringUtils2.equalsNullSafe(point.getID(), id)) {
                    return point;
                }
            }
        }

        return null;
    }

    /**
     * With no current video the id is kept for onVideoPrepared, but nothing is posted and the
     * player is not told.
     */
    public void setJustCareStarId(String id, boolean isUser) {
        LogUtils.i(this.logTag, new Object[] { "setJustCareStarId id=", id });

        this.justCareStarId = id;

        IStarValuePoint curPoint = findStarValuePoint(id, this.starValuePoints);
        if (this.currentVideo != null) {
            this.currentVideo.setCurrentStar(curPoint);
        } else {
            LogUtils.w(this.logTag, "setJustCareStarId current video is null");
            return;
        }

        postEvent(new OnStarPointChangedEvent(this.currentVideo, id, curPoint, isUser));

        if (this.player.isPaused()) {
            this.player.start();
        }
        this.player.setJustCareStarId(id);
    }

    /**
     * Each call returns a new list, so callers cannot change the stored points.
     */
    public List<IStarValuePoint> getStarValuePoints() {
        return this.starValuePoints != null ? new ArrayList(this.starValuePoints) : new ArrayList();
    }

    public void invokeOperation(int id, Parameter object) {
        this.player.invokeOperation(id, object);
    }

    public boolean isReleased() {
        return this.released;
    }

    /**
     * Runs once, guarded by released. The status is set before anything stops, so getPlayerStatus
     * reports RELEASE from this point on.
     */
    public void release() {
        if (!this.released) {
            setPlayerStatus(PlayerStatus.RELEASE);
            LogUtils.i(this.logTag, ">> release player");
            this.released = true;

            this.player.stop();
            if (this.currentVideo != null) {
                this.playerHooks.afterPlayerStop(this.currentVideo);
            }

            this.player.release();

            this.videoProvider.release();

            if (this.liveController != null) {
                this.liveController.release();
                this.liveController = null;
            }

            this.playCompletedCallback = null;

            this.starValuePoints = null;
            this.justCareStarId = null;

            // The network, listener-manager and overlay listeners exist only after
            // notifyBootLoadFinished, so they are removed only in that case.
            if (this.bootLoadFinished) {
                NetworkMonitor.getInstance().removeListener(this);

                PlayerListenerManager.getInstance().removeListener2(this);

                this.overlayListener.stop();
            }

            LogUtils.i(this.logTag, "<< release player");
        }
    }

    public void setSkipHeadAndTail(boolean skip) {
        LogUtils.i(this.logTag, new Object[] { "setSkipHeadAndTail skip=", Boolean.valueOf(skip), ", mSkip=", Boolean.valueOf(this.skipHeadAndTail) });
        if (this.skipHeadAndTail != skip) {
            this.skipHeadAndTail = skip;
            this.player.setSkipHeadAndTail(skip);

            postEvent(new OnSkipHeadAndTailEvent(skip));
        }
    }

    public void setSkipFrontAd(boolean skip) {
        LogUtils.i(this.logTag, new Object[] { "setSkipFrontAd ", Boolean.valueOf(skip) });
        this.skipFrontAd = skip;
    }

    void setVideoRatio(int ratio) {
        LogUtils.i(this.logTag, new Object[] { "setVideoRatio ratio=", Integer.valueOf(ratio) });
        this.player.setVideoRatio(ratio);
    }

    public boolean isPlayRateSupported() {
        return this.playRateSupported;
    }

    /**
     * Only a supported rate is kept, and onHistoryReady applies it on the next prepare.
     */
    public IPlayRateInfo setRate(int rate) {
        LogUtils.i(this.logTag, new Object[] { ">> setRate ", Integer.valueOf(rate) });
        IPlayRateInfo info = this.player.setRate(rate);
        boolean supported = (info != null) && (info.unSupportedType() == 0);
        if (supported) {
            this.firstPlayRate = rate;
        }

        this.playerHooks.afterSetRate(rate, supported);

        return info;
    }

    public int getRate() {
        return this.player.getRate();
    }

    public void setVideoStopMode(int stopMode) {
        LogUtils.i(this.logTag, new Object[] { "setVideoStopMode=", Integer.valueOf(stopMode) });
        this.videoStopMode = stopMode;
    }

    public int getVideoStopMode() {
        return this.videoStopMode;
    }

    public void setInteractButtonSelected(InteractButtonInfo interactButtonInfo) {
        LogUtils.i(this.logTag, new Object[] { "setInteractButtonSelected ", interactButtonInfo });
        InteractVideoEngine engine = this.player.getInteractVideoEngine();
        if (engine != null) {
            engine.setInteractButtonSelected(interactButtonInfo);

            this.playerHooks.afterInteractButtonSelected(interactButtonInfo);
        }
    }

    public void setStoryLineNodeSelected(StoryLineNode storyLineNode) {
        LogUtils.i(this.logTag, new Object[] { "setStoryLineNodeSelected ", storyLineNode });
        InteractVideoEngine engine = this.player.getInteractVideoEngine();
        if (engine != null)
            engine.setStoryLineNodeSelected(storyLineNode);
    }

    public void getActiveStoryLine(DataConsumer<List<StoryLineNode>> consumer) {
        InteractVideoEngine engine = this.player.getInteractVideoEngine();
        if ((engine != null) && (consumer != null))
            engine.getActiveStoryLine(consumer);
    }

    public void skipInsertMedia() {
        LogUtils.i(this.logTag, "skipInsertMedia");
        InteractVideoEngine engine = this.player.getInteractVideoEngine();
        if (engine != null) {
            engine.skipInsertMedia();
        }
    }

    public PreviewInfo getPreviewInfo() {
        return this.player.getPreviewInfo();
    }

    private void setAdaptiveBitStreamParam(boolean enable) {
        Parameter parameter = Parameter.createInstance();
        parameter.setBoolean("b_need_enable_abs", enable);

        this.player.invokeOperation(37, parameter);
    }

    public void setEnableAdaptiveBitStream(boolean enable) {
        LogUtils.i(this.logTag, new Object[] { "setEnableAdaptiveBitStream ", Boolean.valueOf(enable) });
        setAdaptiveBitStreamParam(enable);

        if (this.player.isPaused())
            this.player.start();
    }

    /**
     * For a preview or benefit video, a PreviewCompleteEvent error is raised and the player stops,
     * and ON_COMPLETED is not posted. This check runs before the null check below.
     */
    private void dealPlaybackEnd(IVideo video) {
        if (VideoUtils.isPreviewOrBenefit(video, this.bitStream)) {
            LogUtils.i(this.logTag, "dealPlaybackEnd: preview ended");
            this.player.notifyError(this.player, video, new PreviewCompleteEvent());
            this.player.stop();

            this.playerHooks.afterPlayerStop(video);

            return;
        }
        if (video == null) {
            LogUtils.w(this.logTag, "dealPlaybackEnd current video is null");
            return;
        }

        postEvent(new OnPlayerStateEvent(OnPlayState.ON_COMPLETED, video));

        // A play-completed callback takes over completion. Without one, OnPlayerFinishedEvent is
        // posted only when the player holds no next data source.
        if (this.supportAutoPlayNext)
        {
            LogUtils.i(this.logTag, new Object[] { "dealPlaybackEnd: completedCallback=", this.playCompletedCallback });
            if (this.playCompletedCallback != null)
                this.playCompletedCallback.onPlayCompleted(video);
            else if (this.player.getNextDataSource() == null) {
                LogUtils.w(this.logTag, "dealPlaybackEnd: no nextDataSource, finish play");
                postEvent(new OnPlayerFinishedEvent(video));
            }
        }
        else LogUtils.i(this.logTag, "does not support auto next, do nothing");
    }

    /**
     * Runs once: callers check bootLoadFinished first, and this method sets it. SurfaceViewUpdater
     * receives the videoOverlay held at this moment.
     */
    private void notifyBootLoadFinished(IVideo video)
    {
        if (this.released) {
            LogUtils.i(this.logTag, "notifyBootLoadFinished has released");
        } else {
            LogUtils.i(this.logTag, new Object[] { "notifyBootLoadFinished video=", video });
            postEvent(new OnBootLoadFinishedEvent(video));
            this.bootLoadFinished = true;
            NetworkMonitor.getInstance().addListener(this);
            PlayerListenerManager.getInstance().addListener(this);

            this.overlayListener = new SurfaceViewUpdater(this.videoOverlay);
            this.player.getPlayerEventListeners().addListener(this.overlayListener);
        }
    }

    @Override
    public void onVideoPrepared(PlayerEventSource source, IVideo video) {
        LogUtils.i(this.logTag, ">>player state onPreparing");
        this.currentVideo = video;
        // With no star id chosen, any star left on the reused video object is dropped. The player
        // still receives the id (possibly null) on the next line.
        if ((this.justCareStarId == null) || (this.justCareStarId.isEmpty())) {
            video.setCurrentStar(null);
        }
        source.setJustCareStarId(this.justCareStarId);
        updateSingleLoopFlag(video, false);

        // previousVideo is set in clearWhenVideoPlayEnd. Going into an INSERT video switches the
        // provider to the insert. Coming out of an INSERT video switches it back to the normal
        // list. Neither case reports a playlist change.
        if (this.previousVideo != null)
            if (video.getVideoSource() == VideoSource.INSERT) {
                IVideoSwitchInfo info = this.videoProvider.switchInsert(video);
                if (info != null)
                    postEvent(new OnVideoChangedEvent(video, false, info.oldType(), info.newType()));
            }
            else if (this.previousVideo.getVideoSource() == VideoSource.INSERT) {
                IVideoSwitchInfo info = this.videoProvider.switchVideo(video);
                if (info != null) {
                    postEvent(new OnVideoChangedEvent(video, false, info.oldType(), info.newType()));
                }
            }
        postEvent(new OnStatePreparingEvent(video));
    }

    @Override
    public void onVideoStarted(PlayerEventSource source, IVideo video) {
        LogUtils.i(this.logTag, ">>player state onPrepared");
        postEvent(new OnStatePreparedEvent(video));
    }

    /**
     * Posts ON_AD_STARTED and sets AD_PLAYING. Ad type 1 also triggers the one-time boot-load
     * notification and starts the playlist load.
     */
    @Override
    public void onBufferUpdated(PlayerEventSource source, IVideo video, int adType, boolean hasPreStatistic) {
        LogUtils.i(this.logTag, new Object[] { ">>player state onAdStarted adType=", Integer.valueOf(adType) });
        setPlayerStatus(PlayerStatus.AD_PLAYING);
        this.adType = adType;
        if (adType == 1) {
            if (!this.bootLoadFinished) {
                notifyBootLoadFinished(video);
            }
            this.adPlaying = true;
            this.adFinished = false;
        }
        // Kept until the matching ad-end callback, which echoes it in ON_AD_END and then clears
        // it.
        this.adFlag = hasPreStatistic;

        postEvent(new OnPlayerStateEvent(OnPlayState.ON_AD_STARTED, video, adType, hasPreStatistic));
        if (adType == 1)
            startLoadPlaylist();
    }

    /**
     * Posts ON_AD_END and returns the status to PLAYING. adType is always reset to 0, but
     * adFinished is set only when ad type 1 ends.
     */
    @Override
    public void onSeekProgress(PlayerEventSource source, IVideo video, int adType) {
        LogUtils.i(this.logTag, new Object[] { ">>player state onAdEnd adType=", Integer.valueOf(adType) });
        setPlayerStatus(PlayerStatus.PLAYING);
        this.adType = 0;
        if (adType == 1) {
            this.adFinished = true;
        }
        postEvent(new OnPlayerStateEvent(OnPlayState.ON_AD_END, video, adType, this.adFlag));

        this.adFlag = false;
    }

    @Override
    public void onVideoReleased(PlayerEventSource source, IVideo video) {
        LogUtils.i(this.logTag, ">>player state onAdPaused");
        setPlayerStatus(PlayerStatus.AD_PAUSE);
        postEvent(new OnPlayerStateEvent(OnPlayState.ON_AD_PAUSED, video));
    }

    @Override
    public void onVideoPaused(PlayerEventSource source, IVideo video) {
        LogUtils.i(this.logTag, ">>player state onAdResumed");
        setPlayerStatus(PlayerStatus.AD_PLAYING);
        postEvent(new OnPlayerStateEvent(OnPlayState.ON_AD_RESUME, video));
    }

    @Override
    public void onPlayStateChanged(PlayerEventSource source, IVideo video, boolean isPlaying) {
        LogUtils.i(this.logTag, new Object[] { ">>player state onStarted ", Boolean.valueOf(isPlaying) });
        setPlayerStatus(PlayerStatus.PLAYING);
        // isPlaying true is reported as ON_STARTED and false as ON_RESUME.
        postEvent(new OnPlayerStateEvent(isPlaying ? OnPlayState.ON_STARTED : OnPlayState.ON_RESUME, video));
        if (this.liveController != null) {
            IVideo curVideo = this.videoProvider.getCurrent();
            IVideo liveVideo = ((PreviousVideoProvider)this.videoProvider).getPreviousVideo();
            if (liveVideo != null) {
                LogUtils.d(this.logTag, new Object[] { "onStarted isLiveVipShowTrailer=", Boolean.valueOf(liveVideo.isLiveVipShowTrailer()), ",getServerTimeMillis()=", Long.valueOf(DeviceUtils.getServerTimeMillis()), ",getLiveStartTime()=", Long.valueOf(liveVideo.getLiveStartTime()), " ,isLive() = ", Boolean.valueOf(curVideo.isLive()) });

                // If the live start time equals the server time, a non-VIP-trailer video takes the
                // first branch and only time checking starts.
                if ((!liveVideo.isLiveVipShowTrailer()) && ((video.isLiveTrailer()) || (DeviceUtils.getServerTimeMillis() <= liveVideo.getLiveStartTime())))
                    this.liveController.startCheckingLiveTime();
                else if ((liveVideo.isLiveVipShowTrailer()) || ((!video.isLiveTrailer()) && (DeviceUtils.getServerTimeMillis() >= liveVideo.getLiveStartTime())))
                    this.liveController.startLiveTimer();
                // Polling starts only when the current video is not a trailer and has the same
                // live program id as the live video.
                if ((!curVideo.isLiveTrailer()) && (curVideo.getLiveProgramId().equals(liveVideo.getLiveProgramId())))
                    this.liveController.startLivePolling();
            }
            else
                LogUtils.d(this.logTag, "onStarted liveVideo is null");
        }
    }

    @Override
    public void onVideoStopped(PlayerEventSource source, IVideo video) {
        LogUtils.i(this.logTag, ">>player state onPaused");
        setPlayerStatus(PlayerStatus.PAUSE);
        postEvent(new OnPlayerStateEvent(OnPlayState.ON_PAUSED, video));
    }

    /**
     * Posts ON_SLEPT and stores the current status, which the wake callback (onVideoResumed)
     * restores.
     */
    @Override
    public void onVideoCompleted(PlayerEventSource source, IVideo video) {
        LogUtils.i(this.logTag, ">>player state onSleeped");
        this.statusBeforeSleep = this.playerStatus;
        setPlayerStatus(PlayerStatus.SLEEP);
        postEvent(new OnPlayerStateEvent(OnPlayState.ON_SLEPT, video));
    }

    /**
     * Posts ON_AWAKE and restores the status saved by the sleep callback.
     */
    @Override
    public void onVideoResumed(PlayerEventSource source, IVideo video) {
        LogUtils.i(this.logTag, new Object[] { ">>player state onWakeuped ", this.statusBeforeSleep });
        setPlayerStatus(this.statusBeforeSleep);
        postEvent(new OnPlayerStateEvent(OnPlayState.ON_AWAKE, video));
    }

    /**
     * Posts ON_COMPLETED through dealPlaybackEnd. updateSingleLoopFlag runs first, so a looping
     * video restarts with play time -1.
     */
    @Override
    public void onVideoSwitched(PlayerEventSource source, IVideo video) {
        LogUtils.i(this.logTag, ">>player state onCompleted");
        setPlayerStatus(PlayerStatus.STOP);
        this.overlayManager.clear();
        updateSingleLoopFlag(video, true);

        dealPlaybackEnd(video);

        clearWhenVideoPlayEnd();
    }

    @Override
    public void onAdStarted(PlayerEventSource source, IVideo video) {
        LogUtils.i(this.logTag, ">>player state onStopping");
        // Only a stop requested through resetPlayer, while playerAction is 5, moves the status to
        // STOP. Other stops still post ON_STOPPED and clear per-video state.
        if (this.playerAction == 5) {
            setPlayerStatus(PlayerStatus.STOP);
        }
        this.overlayManager.clear();
        postEvent(new OnPlayerStateEvent(OnPlayState.ON_STOPPED, video));

        clearWhenVideoPlayEnd();
    }

    /**
     * Posts ON_ERROR. Loading end is sent only if rendering never started, and the boot-load
     * notice is sent if no ad had sent it. Always returns false.
     */
    @Override
    public boolean onErrorOccurred(PlayerEventSource source, IVideo video, ISdkError error) {
        LogUtils.e(this.logTag, new Object[] { ">>player state onError error=", error, ", video=", video });
        setPlayerStatus(PlayerStatus.STOP);
        this.overlayManager.clear();
        if (!this.bootLoadFinished) {
            LogUtils.w(this.logTag, "player state onError send boot finished");
            notifyBootLoadFinished(video);
        }
        if (!this.renderingStarted) {
            notifyPlayerLoading(video, false);
        }
        postEvent(new OnPlayerStateEvent(OnPlayState.ON_ERROR, video, error));

        clearWhenVideoPlayEnd();

        return false;
    }

    /**
     * Runs on completion, stopping and error, and drops every per-video value tied to the ended
     * playback.
     */
    private void clearWhenVideoPlayEnd()
    {
        LogUtils.d(this.logTag, "clearWhenVideoPlayEnd");

        // previousVideo keeps the video that just ended, so onVideoPrepared can detect a move into
        // or out of an inserted video.
        this.previousVideo = this.currentVideo;

        this.currentVideo = null;

        this.starValuePoints = null;

        this.adPlaying = false;

        setBitStream((BitStream)null);
        this.qiBubbleShown = false;
        this.previewReady = false;

        this.eventRouter.clearPeriodStickyEvent();
    }

    @Override
    public void onPlayNext(IMediaPlayer player, IMedia video) {
        if (isReleased()) {
            return;
        }

        IVideo next = (IVideo)video;

        LogUtils.i(this.logTag, new Object[] { "onPlayNext(", next, ") " });

        if (next == null) {
            return;
        }

        this.playerStarter.updateSkipAdSetting2();
        IVideo current;
        IVideoSwitchInfo switchInfo;
        // When looping on the current video, a switch info is built without moving the provider,
        // so the old and new source types are the same. In every other case the provider advances.
        if ((this.playerConfig.isSingleMovieLoop()) && (next.equalVideo(this.videoProvider.getCurrent()))) {
            next.setFromSingleVideoLoop(true);
            next.setVideoPlayTime(-1);

            switchInfo = new VideoSwitchInfo(false, next.getVideoSource(), next.getVideoSource());
        } else {
            switchInfo = this.videoProvider.moveToNext();
        }

        LogUtils.i(this.logTag, new Object[] { "onPlayNext, switchInfo =", switchInfo });

        current = getCurrentVideo();

        // This only logs whether the provider's current video is the same object the player moved
        // to. Nothing else depends on the comparison.
        LogUtils.d(this.logTag, new Object[] { next == current ? "onPlayNext correct" : "onPlayNext error", current });
        if (switchInfo != null) {
            notifyVideoChanged(current, switchInfo);

            notifyPlayerLoading(next, true);
        }
    }

    @Override
    public void onPreviewInfoReady(IMediaPlayer player, IMedia video2, int previewType, int previewLength, int fingerPrint) {
        IVideo video = (IVideo)video2;
        // Only preview types 2 and 3 count as a preview here.
        boolean isPreview = (previewType == 2) || (previewType == 3);

        LogUtils.i(this.logTag, new Object[] { "onPreviewInfoReady isPreview=", Boolean.valueOf(isPreview), ", previewType=", Integer.valueOf(previewType), ", time=", Integer.valueOf(previewLength), ", tipType=", Integer.valueOf(fingerPrint), ", video=", video2 });

        // previewReady and the preview flags are set before setNextToMediaPlayer runs, because it
        // reads both to decide whether a preview may chain into the next video.
        this.previewReady = true;

        video.setIsPreview(isPreview);
        video.setPreviewTime(previewLength);
        video.setPreviewType(previewType);

        if (this.playerStarter != null) {
            this.playerStarter.setPreviewInfoVisible(isPreview);
        }

        setNextToMediaPlayer(getNextVideo());

        postEvent(new OnPreviewInfoEvent(video, previewType, previewLength, fingerPrint));
    }

    @Override
    public void OnBitStreamChanging(IMediaPlayer player, IMedia video, BitStream fromBitStream, BitStream toBitStream, int type) {
        LogUtils.i(this.logTag, new Object[] { "OnBitStreamChanging from=", fromBitStream, " to=", toBitStream, " type=", Integer.valueOf(type) });
        if (this.released) {
            return;
        }
        if (this.player.isPaused()) {
            LogUtils.i(this.logTag, "OnBitStreamChanging start play");
            this.player.start();
        }

        postEvent(new OnBitStreamChangingEvent((IVideo)video, fromBitStream, toBitStream, type));
    }

    @Override
    public void OnBitStreamChanged(IMediaPlayer player, IMedia video, BitStream bitStream) {
        LogUtils.i(this.logTag, new Object[] { "OnBitStreamChanged bitStream=", bitStream });
        if (this.released) {
            return;
        }

        // A benefit type of 2, or a preview video, clears the next source, and benefit type 0
        // restores it. Any other benefit type leaves the next source as it was.
        if ((bitStream.getBenefitType() == 2) || (((IVideo)video).isPreview()))
            setNextToMediaPlayer((IVideo)null);
        else if (bitStream.getBenefitType() == 0) {
            setNextToMediaPlayer(getNextVideo());
        }

        IVideo cur = (IVideo)video;
        setBitStream(bitStream);

        postEvent(new OnBitStreamChangedEvent(cur, bitStream));
    }

    @Override
    public void onVideoStreamListUpdated(IMediaPlayer player, IMedia video2, List<VideoStream> list) {
        IVideo video = (IVideo)video2;

        LogUtils.i(this.logTag, new Object[] { "onVideoStreamListUpdated list=", list });
        if ((video == null) || (this.released)) {
            return;
        }

        postEvent(new OnVideoStreamListUpdatedEvent((IVideo)video2, list));
    }

    @Override
    public void onAudioStreamListUpdated(IMediaPlayer player, IMedia video2, List<AudioStream> list) {
        IVideo video = (IVideo)video2;

        LogUtils.i(this.logTag, new Object[] { "onAudioStreamListUpdated list=", list });
        if ((video == null) || (this.released)) {
            return;
        }

        postEvent(new OnAudioStreamListUpdatedEvent(video, list));
    }

    @Override
    public void onBitStreamSelected(IMediaPlayer player, IMedia video, BitStream bitStream) {
        LogUtils.i(this.logTag, new Object[] { "onBitStreamSelected bitStream=", bitStream });

        setBitStream(bitStream);

        postEvent(new OnBitStreamSelectedEvent((IVideo)video, bitStream));
    }

    @Override
    public void onSeekStarted(IMediaPlayer player, IMedia video, int msec) {
        LogUtils.i(this.logTag, new Object[] { "onSeekStarted position=", Integer.valueOf(msec) });
        postEvent(new OnPlayerSeekEvent(NormalState.BEGIN, (IVideo)video, msec));
    }

    @Override
    public void onSeekCompleted(IMediaPlayer player, IMedia video, int msec) {
        LogUtils.i(this.logTag, new Object[] { "onSeekCompleted position=", Integer.valueOf(msec) });
        postEvent(new OnPlayerSeekEvent(NormalState.END, (IVideo)video, msec));
    }

    @Override
    public void onStarValuePointsInfoReady(IMediaPlayer player, IMedia video, List<IStarValuePoint> pointList) {
        LogUtils.i(this.logTag, new Object[] { "onStarValuePointsInfoReady ", pointList });
        // Points for any video other than the current one are ignored, checked by reference.
        if (video != this.currentVideo) {
            return;
        }

        IVideo curVideo = (IVideo)video;
        this.starValuePoints = pointList;

        curVideo.setStarList(pointList);
        postEvent(new OnStarPointsInfoReadyEvent(curVideo, pointList));

        if ((this.justCareStarId != null) && (!this.justCareStarId.isEmpty())) {
            IStarValuePoint point = findStarValuePoint(this.justCareStarId, pointList);
            curVideo.setCurrentStar(point);
            postEvent(new OnStarPointChangedEvent(curVideo, this.justCareStarId, point, false));
        }
    }

    @Override
    public void onHeaderTailerInfoReady(IMediaPlayer player, IMedia media, int headLen, int tailerLen) {
        if (this.released) {
            return;
        }

        LogUtils.i(this.logTag, new Object[] { "onHeaderTailerInfoReady headTime=", Integer.valueOf(headLen), ", tailTime=", Integer.valueOf(tailerLen) });
        IVideo cur = (IVideo)media;
        postEvent(new OnHeadTailInfoEvent(cur, headLen, tailerLen));
    }

    private void setNextDataSource(IVideo video) {
        LogUtils.i(this.logTag, new Object[] { "setNextDataSource() next=", video, " callback=", this.playCompletedCallback });
        // A null always reaches the player. A video reaches it only while no play-completed
        // callback is set, because that callback decides what follows.
        if ((video == null) || (this.playCompletedCallback == null))
            this.player.setNextDataSource(video);
    }

    private void setNextToMediaPlayer(IVideo video)
    {
        LogUtils.i(this.logTag, new Object[] { "setNextToMediaPlayer enable=", Boolean.valueOf(this.supportAutoPlayNext), ", video=", video });
        // The next data source is cleared when there is no candidate, no current video, or
        // auto-next is off. It is also cleared when preview info has arrived for a preview video
        // and autoPlayNextWhenPreview is false.
        if ((video == null) || (this.currentVideo == null) || (!this.supportAutoPlayNext) || ((this.previewReady) && (this.currentVideo.isPreview()) && (!this.autoPlayNextWhenPreview))) {
            setNextDataSource(null);
            return;
        }

        // In single-loop mode the candidate is the current video. getNextVideo first marks it -1,
        // and this line then overwrites that with 0.
        if (video.equalVideo(this.videoProvider.getCurrent())) {
            video.setVideoPlayTime(0);
        }
        setNextDataSource(video);
    }

    private void startLoadPlaylist()
    {
        LogUtils.i(this.logTag, "startLoadPlaylist");
        this.videoProvider.startLoadPlaylist();
    }

    private void notifyNextVideoInfo()
    {
        IVideo next = this.videoProvider.getNext();
        LogUtils.i(this.logTag, new Object[] { "notifyNextVideoInfo next=", next });
        postEvent(new OnNextVideoReadyEvent(next));
    }

    private void notifyPlayerLoading(IVideo video, boolean isBegin) {
        LogUtils.i(this.logTag, new Object[] { "notifyPlayerLoading ", Boolean.valueOf(isBegin), " video=", video });

        if (isBegin) {
            setPlayerStatus(PlayerStatus.LOADING);

            // LOADING is always set on begin. The BEGIN event is skipped once rendering has
            // started, so callers clear renderingStarted first when a new load should show.
            if (!this.renderingStarted)
                postEvent(new OnPlayerLoadingEvent(NormalState.BEGIN, video));
        }
        else {
            postEvent(new OnPlayerLoadingEvent(NormalState.END, video));
        }
    }

    private void notifyVideoChanged(IVideo video, IVideoSwitchInfo switchInfo)
    {
        LogUtils.i(this.logTag, new Object[] { "notifyVideoChanged(switchInfo:", switchInfo, ", video:", video, ") " });

        this.overlayManager.clear();

        postEvent(new OnVideoChangedEvent(video, switchInfo.playlistChanged(), switchInfo.oldType(), switchInfo.newType()));
    }

    /**
     * Ends loading, stops data loading and playback with the given reason, and only then raises
     * the error on the player.
     */
    private void stopVideoForDataError(IVideo video, ISdkError error, String stopReason) {
        LogUtils.w(this.logTag, new Object[] { "stopVideoForDataError(error:", error, ", video:", video, ") " });

        notifyPlayerLoading(video, false);

        this.videoProvider.stopLoad();

        this.playbackController.setStopReason(stopReason);
        this.player.stop();

        this.playerHooks.afterPlayerStop(video);

        this.player.notifyError(this.player, video, error);
    }

    /**
     * END is posted before renderingStarted is set. Later loading BEGIN calls are then silent
     * until a reset.
     */
    @Override
    public void onVideoStartRendering(IMediaPlayer player, IMedia video) {
        LogUtils.i(this.logTag, new Object[] { "onVideoStartRendering video=", video });
        notifyPlayerLoading((IVideo)video, false);
        this.renderingStarted = true;
    }

    private AdLifecycle createLiveSwitcher() {
        return new AdLifecycle() {
            // Switches to the provider's live video. The player is reset before loading begins,
            // and the next source is cleared.
            @Override
            public void release() {
                LogUtils.d(PlayerService.this.logTag, new Object[] { ">> switchToLiveVideo, mPlayer=", PlayerService.this.player });

                IVideo liveVideo = ((PreviousVideoProvider)PlayerService.this.videoProvider).getPreviousVideo();
                if (liveVideo == null) {
                    LogUtils.i(PlayerService.this.logTag, "switchToLiveVideo liveVideo is null");
                    return;
                }

                LogUtils.i(PlayerService.this.logTag, new Object[] { "[PERF-LOADING] switchToLiveVideo,liveVideo=", liveVideo.toStringBrief() });

                PlayerService.this.playerConfig.setPerfPlayUUID(PingBackUtils.createEventId());

                PerfTracker.getInstance().markStage(PlayerService.this.playerConfig.getPerfPlayUUID(), "tm_player.init", "switchToLiveVideo");

                PlayerService.this.resetPlayer("other");

                PlayerService.this.renderingStarted = false;

                PlayerService.this.overlayManager.clear();

                PlayerService.this.postEvent(new OnVideoChangedEvent(liveVideo, false, VideoSource.UNKNOWN, VideoSource.UNKNOWN));

                PlayerService.this.notifyPlayerLoading(liveVideo, true);

                PerfTracker.getInstance().beginStage(PlayerService.this.playerConfig.getPerfPlayUUID(), "tm_player.init");
                PerfTracker.getInstance().markStage(PlayerService.this.playerConfig.getPerfPlayUUID(), "tm_data.load");

                PlayerService.this.setNextToMediaPlayer((IVideo)null);

                PlayerService.this.playbackController.switchToLiveVideo(PlayerService.this.getCurrentVideo());

                PlayerService.this.videoProvider.startLoad();
                LogUtils.d(PlayerService.this.logTag, "<< switchToLiveVideo");
            }

            // Ends live playback with a PlayerError1001 data error.
            @Override
            public void refreshScreen() {
                LogUtils.i(PlayerService.this.logTag, "exitLiveVideo");
                PlayerSdkManager.getInstance().notifyPingbackLiveEnd();
                PlayerService.this.stopVideoForDataError(PlayerService.this.getCurrentVideo(), new PlayerError1001(), "other");
            }
        };
    }

    @Override
    public void onPlayRateSupported(IMediaPlayer player, boolean supported) {
        this.playRateSupported = supported;
        postEvent(new OnPlayRateSupportedEvent(player.getRate(), supported));
    }

    @Override
    public void onAdaptiveStreamSupported(IMediaPlayer player, boolean supported) {
        LogUtils.d(this.logTag, new Object[] { "onAdaptiveStreamSupported supported=", Boolean.valueOf(supported) });
        // Adaptive switching is enabled only if the player supports it and the profile allows it.
        setAdaptiveBitStreamParam((supported) && (this.playerConfig.getPlayerProfile().isLowMemoryDevice()));
        postEvent(new OnAdaptiveStreamSupportedEvent(supported));
    }

    @Override
    public void onAdaptiveStreamSwitch(IMediaPlayer player, BitStream bitStream) {
        LogUtils.d(this.logTag, new Object[] { "onAdaptiveStreamSwitch bitStream=", bitStream });
        setBitStream(bitStream);
        this.eventRouter.postEvent(new OnAdaptiveStreamSwitchEvent(bitStream));
    }

    @Override
    public void onNetworkStateChanged(int type) {
        LogUtils.i(this.logTag, "onNetworkChange(" + type + ")");
        if (isReleased()) {
            return;
        }
        // For network types 1 and 2, the playlist is loaded again if it is not ready.
        if (((type == 1) || (type == 2)) && (!this.videoProvider.isPlaylistReady())) {
            startLoadPlaylist();
        }
    }

    @Override
    public void onFinish() {
        LogUtils.i(this.logTag, "onUserRightChanged");
        if (isReleased()) {
            return;
        }

        this.videoProvider.reset();
    }

    /**
     * On completion (withHistory true), a looping video also gets play time -1.
     */
    private void updateSingleLoopFlag(IVideo video, boolean withHistory)
    {
        if (video != null)
            if (this.playerConfig.isSingleMovieLoop()) {
                video.setFromSingleVideoLoop(true);
                if (withHistory)
                    video.setVideoPlayTime(-1);
            }
            else
                video.setFromSingleVideoLoop(false);
    }

    @Override
    public void onPreparingNeedInfo(IMediaPlayer player, IMedia media)
    {
        if ((media instanceof IVideo)) {
            postEvent(new OnPlayerNeedInfoEvent(NeedInfoState.ON_PREPARE_NEEDINFO, (IVideo)media));
        }
    }

    @Override
    public void onPlayNextNeedInfo(IMediaPlayer player, IMedia media) {
        // Cleared so that the loading BEGIN for the next video is posted.
        this.renderingStarted = false;
        if ((media instanceof IVideo)) {
            postEvent(new OnPlayerNeedInfoEvent(NeedInfoState.ON_PLAYNEXT_NEEDINFO, (IVideo)media));
        }
    }
}
