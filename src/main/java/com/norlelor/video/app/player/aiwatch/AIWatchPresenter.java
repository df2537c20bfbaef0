package com.norlelor.video.app.player.aiwatch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.sdk.util.perf.PerfTracker;
import com.norlelor.video.app.player.AiWatchProviderHolder;
import com.norlelor.video.app.player.aiwatch.data.tree.AIWatchPlaylistManager;
import com.norlelor.video.app.player.common.AbsPresenter;
import com.norlelor.video.app.player.common.BufferUpdater;
import com.norlelor.video.app.player.common.PresenterParams;
import com.norlelor.video.app.player.common.ProgressUpdater;
import com.norlelor.video.app.player.common.ToastHintListener;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.error.ErrorHelper;
import com.norlelor.video.app.player.tip.PlayerEventListener;
import com.norlelor.video.app.player.tip.ReminderController;
import com.norlelor.video.app.player.ui.Tip.TipOverlay;
import com.norlelor.video.app.player.ui.overlay.BufferingOverlay;
import com.norlelor.video.app.player.ui.overlay.ErrorPanelOverlay;
import com.norlelor.video.app.player.ui.overlay.MicroSeekBarOverlay;
import com.norlelor.video.app.player.ui.overlay.PlayerBackKeyController;
import com.norlelor.video.app.player.ui.overlay.PlayerKeyInterceptController;
import com.norlelor.video.app.player.ui.overlay.ToastManager;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.utils.PlayerUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.listener.BiFilter;
import com.norlelor.video.lib.share.sdk.player.listener.Consumer2;
import com.norlelor.video.lib.share.sdk.player.listener.Predicate;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.utils.ParameterSet;
import com.norlelor.video.share.player.module.aiwatch.AIWatchListenerHolder;
import com.norlelor.video.share.player.module.aiwatch.AIWatchListenerRegistrar;
import com.norlelor.video.share.player.module.aiwatch.AIWatchListenerRegistry;
import com.norlelor.video.share.player.module.aiwatch.AIWatchMarker;
import com.norlelor.video.share.player.module.aiwatch.AIWatchPositionListener;
import com.norlelor.video.share.player.module.aiwatch.AIWatchProgramManager;
import com.norlelor.video.share.player.module.aiwatch.AIWatchTrackRecord;
import com.norlelor.video.share.player.module.aiwatch.AIWatchUtils;
import com.norlelor.video.share.player.module.aiwatch.AIWatchVideoProvider;
import com.norlelor.video.share.player.module.aiwatch.IAIWatchPlaylistDataModel;
import com.norlelor.video.share.player.module.aiwatch.OnAIProgramChangeListener;

/**
 * Presenter for the AI watch source. It wires overlays to the program-change dispatcher, records
 * watch tracks at change, checkpoint and teardown, and handles errors in windowed mode.
 */
public class AIWatchPresenter extends AbsPresenter
{
  private final String tag = "Player/AIWatchPresenter@" + Integer.toHexString(hashCode());
  protected Handler mainHandler = new Handler(Looper.getMainLooper());

  private final ProgramChangeDispatcher eventDispatcher = new ProgramChangeDispatcher();

  private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>()
  {
    @Override
    public void onReceive(OnPlayerStateEvent event)
    {
      switch (event.getState())
      {
      case ON_STARTED:
        AIWatchPresenter.this.handleStarted(event.getVideo(), true);
        break;
      case ON_RESUME:
        AIWatchPresenter.this.handleStarted(event.getVideo(), false);
        break;
      case ON_ERROR:
        // The recorded error gates onKeyEvent. It stays set until the player reports ON_STOPPED.
        AIWatchPresenter.this.playerError = event.getError();
        break;
      case ON_STOPPED:
        AIWatchPresenter.this.playerError = null;
        break;
      default:
        break;
      }
    }
  };

  private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>()
  {
    @Override
    public void onReceive(OnScreenModeChangeEvent event)
    {
      // Any screen-mode change resumes a paused player.
      IPlayerManager playerManager = AIWatchPresenter.this.overlayContext.getPlayerManager();
      if (playerManager.isPaused())
        playerManager.start();
    }
  };

  private final OnAIProgramChangeListener programChangeListener = new OnAIProgramChangeListener()
  {
    @Override
    public void onProgramChanged(OnAIProgramChangeListener.Type type)
    {
      LogUtils.i(AIWatchPresenter.this.tag, new Object[] { ">> OnAIProgramChangeStart, type=", type });
      AIWatchPresenter.this.isProgramChanging = true;
      // Pending checkpoints are stopped so they cannot fire for the video being left.
      AIWatchPresenter.this.positionChecker.stop();
      // Maps the change type to the reason stored with the track. Types not listed keep 0. User
      // and automatic "next" share the same value.
      int reason = 0;
      if (type == OnAIProgramChangeListener.Type.USER_PLAY_PREV)
        reason = 1;
      else if (type == OnAIProgramChangeListener.Type.USER_PLAY_NEXT)
        reason = 2;
      else if (type == OnAIProgramChangeListener.Type.AUTO_PLAY_NEXT)
        reason = 2;
      else if (type == OnAIProgramChangeListener.Type.ALBUM_AUTO_PLAY_NEXT)
        reason = 64;
      else if (type == OnAIProgramChangeListener.Type.DIS_LIKE)
        reason = 32;
      // This must run before stop("videoChange") below. After the stop, isPlaybackActive() is
      // false and the position no longer belongs to the outgoing video.
      if (AIWatchPresenter.this.isPlaybackActive())
      {
        int historyPosition = AIWatchPresenter.this.getCurrentPositionSeconds();
        AIWatchTrackRecord.getInstance().addTrack(AIWatchPresenter.this.context, AIWatchPresenter.this.getCurrentVideo().getContentType(), StringUtils2.parseLong(AIWatchPresenter.this.getCurrentVideo().getAlbumId()), StringUtils2.parseLong(AIWatchPresenter.this.getCurrentVideo().getTvId()), historyPosition, DeviceUtils.getServerTimeMillis(), reason, 3);
        // Marks this session's track as written, so onDestroy does not add a second one.
        AIWatchPresenter.this.isSessionReported = true;
      }
      AIWatchPresenter.this.pingbackSender.onProgramChanged(type);
      AIWatchPresenter.this.overlayContext.getPlayerManager().stop("videoChange");
      LogUtils.d(AIWatchPresenter.this.tag, new Object[] { "OnAIProgramChangeStart, type:", type, ", video:", AIWatchPresenter.this.getCurrentVideo() });
    }

    @Override
    public void onProgramChanged(OnAIProgramChangeListener.Type type, IAIWatchVideo video)
    {
      LogUtils.i(AIWatchPresenter.this.tag, new Object[] { ">> OnAIProgramChangeEnd type:", type });
      ((GalaPlayerView)AIWatchPresenter.this.overlayContext.getRootView()).getVideoView().setSurfaceVisibility(8);
      ((GalaPlayerView)AIWatchPresenter.this.overlayContext.getRootView()).getVideoView().setSurfaceVisibility(0);
      switch (type)
      {
      // Dislike asks the playlist manager for a replacement, and the switch happens in its
      // callback. This branch and USER_SWITCH_CHANNEL do not call onVideoSwitched.
      case DIS_LIKE:
        AIWatchPlaylistManager.getInstance().dislike(new Consumer2<IAIWatchVideo>()
        {
          @Override
          public void accept(IAIWatchVideo newVideo)
          {
            LogUtils.i(AIWatchPresenter.this.tag, new Object[] { "OnAIProgramChangeEnd dislike, new video=", newVideo });
            AIWatchPresenter.this.overlayContext.getPlayerManager().switchVideo(newVideo);
          }
        });
        break;
      case USER_SWITCH_CHANNEL:
        AIWatchPresenter.this.overlayContext.getPlayerManager().switchVideo(video);
        break;
      case AUTO_PLAY_NEXT:
      case ALBUM_AUTO_PLAY_NEXT:
        AIWatchPresenter.this.overlayContext.getPlayerManager().playNext();
        AIWatchPresenter.this.pingbackSender.AIWatchSwitchVideo(AIWatchPresenter.this.getCurrentVideo());
        break;
      // A user "next" goes through moveToNextVideo, which skips child entries. Automatic next
      // instead leaves the choice to playNext().
      case USER_PLAY_NEXT:
        AIWatchPresenter.this.moveToNextVideo();
        AIWatchPresenter.this.pingbackSender.AIWatchSwitchVideo(AIWatchPresenter.this.getCurrentVideo());
        break;
      case USER_PLAY_PREV:
        AIWatchPresenter.this.overlayContext.getPlayerManager().switchVideo(AIWatchPresenter.this.videoProvider.getPrevious());
        AIWatchPresenter.this.pingbackSender.AIWatchSwitchVideo(AIWatchPresenter.this.getCurrentVideo());
        break;
      default:
        AIWatchPresenter.this.overlayContext.getPlayerManager().switchVideo(AIWatchPresenter.this.getCurrentVideo());
        AIWatchPresenter.this.pingbackSender.AIWatchSwitchVideo(AIWatchPresenter.this.getCurrentVideo());
        break;
      }
      // Cleared only after the new video has been requested, so starts before this point are still
      // ignored by handleStarted.
      AIWatchPresenter.this.isProgramChanging = false;
      AIWatchPresenter.this.pingbackSender.onProgramChanged(type, video);
    }
  };

  private final BiFilter<IVideo, ISdkError> playerErrorCallback = new BiFilter<IVideo, ISdkError>()
  {
    @Override
    public boolean test(final IVideo video, ISdkError error)
    {
      // Returning false declines the error here. Returning true claims it and schedules a skip.
      if (AIWatchPresenter.this.isIgnorableError(error))
        return false;
      // The skip runs 1000 ms later. handlePlayerError moves on only if the failed video is still
      // current, so a switch made within that second cancels it.
      AIWatchPresenter.this.mainHandler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          AIWatchPresenter.this.handlePlayerError(video);
        }
      }
      , 1000L);
      return true;
    }
  };

  private final IVideoProvider.HistoryInfoListener historyInfoListener = new IVideoProvider.HistoryInfoListener()
  {
    @Override
    public void onHistoryReady(IVideo source)
    {
      LogUtils.d(AIWatchPresenter.this.tag, new Object[] { ">> mDataListener.onHistoryReady(", VideoUtils.toBriefString(source), ")" });
      LogUtils.d(AIWatchPresenter.this.tag, new Object[] { "mDataListener.onHistoryReady() provider.current=", VideoUtils.toBriefString(AIWatchPresenter.this.getCurrentVideo()) });
      if (AIWatchPresenter.this.specialEventListener != null)
        AIWatchPresenter.this.specialEventListener.onSpecialEvent(SpecialEventConstants.AI_WATCH_DATA_LOADING_FINISHED, null);
    }

    @Override
    public void onException(IVideo source, PlayException exception)
    {
      LogUtils.e(AIWatchPresenter.this.tag, new Object[] { "mDataListener.onException(", VideoUtils.toBriefString(source), ", ", exception, ")" });
    }
  };
  /**
   * Instance field initializers run after super(params) returns, so these reads rely on the
   * superclass constructor having already set overlayContext. Moving them into a static or earlier
   * context would see no overlayContext.
   */
  protected Context context = this.overlayContext.getActivityContext();
  protected PlayerConfig playerProfile = this.overlayContext.getConfigProvider().getPlayerProfile();
  private AIWatchVideoProvider videoProvider = (AIWatchVideoProvider)this.overlayContext.getVideoProvider();
  private ProgressUpdater playerHelper = new ProgressUpdater(this.overlayContext);
  private BufferUpdater bufferUpdater;
  private AIWatchMarker historyRecorder;
  private AIWatchPreloader historyLoader;
  private int jumpPercentN;
  private int similarPercentN;
  private boolean isSessionReported;
  private boolean isProgramChanging;
  private AIWatchPositionListener featureOverlay;
  private PositionChecker<Integer> positionChecker;
  private PositionChecker.CheckPointListener<Integer> similarPreloadListener;
  private ISdkError playerError;
  private ErrorHelper errorHelper;
  private PlayerEventListener playerEventHandler;
  private TipOverlay tipOverlay;
  private ErrorPanelOverlay hintOverlay;
  private BufferingOverlay menuOverlay;
  private MicroSeekBarOverlay overlayDialog;
  private AIWatchListenerHolder stationOverlay;
  private AIWatchListenerRegistrar menuAndTitleOverlay;
  private AIWatchProgramManager loadingOverlay;
  private AIWatchListenerRegistry openViewController;
  private PlayerKeyInterceptController errorOverlay;
  private PlayerBackKeyController teleportOverlay;

  public AIWatchPresenter(ParameterSet<PresenterParams> params)
  {
    super(params);
    this.overlayContext.addDataModel(IAIWatchPlaylistDataModel.class, AIWatchPlaylistManager.getInstance());
    LogUtils.i(this.tag, new Object[] { "[PERF-LOADING]", "tm_controller.init", "mPerfPlayUUID", this.overlayContext.getConfigProvider().getPerfPlayUUID() });
    logSessionInfo();
    // Ensures a "player_cache_config" bundle is always present, so later readers get an empty
    // bundle rather than null.
    if (this.bundle.getBundle("player_cache_config") == null)
    {
      Bundle bundle = new Bundle();
      this.bundle.putBundle("player_cache_config", bundle);
    }
    this.overlayContext.registerStickyReceiver(OnScreenModeChangeEvent.class, this.screenModeReceiver);
    ToastHintListener toastHintListener = new ToastHintListener(this.context);
    // Buffer-lag toasts are disabled for this source.
    toastHintListener.setAbsBufferLagToastEnabled(false);
    toastHintListener.setBufferLagToastEnabled(false);
    this.bufferUpdater = new BufferUpdater(this.overlayContext, toastHintListener);
    long current = PerfTracker.getInstance().start("AIWatchPresenter.<init>");
    // The default of -1 disables the jump checkpoint unless the caller sets a value. The similar
    // preload defaults to 90.
    this.jumpPercentN = this.bundle.getInt("ai_watch_jump_feature_n_percent_value", -1);
    this.similarPercentN = this.bundle.getInt("ai_watch_similar_n_percent_value", 90);
    this.isSessionReported = false;
    LogUtils.d(this.tag, new Object[] { "AIWatchPresenter.<init>:jumpPercentN = ", Integer.valueOf(this.jumpPercentN), ",similarPercentN=", Integer.valueOf(this.similarPercentN) });
    // The position checker and dispatcher must exist before the overlays below register with them.
    initPositionChecker();
    initEventDispatcher();
    this.videoProvider.addHistoryInfoListener(this.historyInfoListener);
    OverlayKeyManager.getInstance().initKeyOrder();
    initControlOverlay();
    // loadingOverlay is created here, in the constructor, because the overlays built in
    // onVideoChanged register it as their listener.
    initLoadingOverlay();
    initKeyInterceptController();
    initRecommendOverlay();
    this.errorHelper = new ErrorHelper(this.overlayContext, SourceType.AIWATCH, this.playerStateListener, this.playerErrorCallback);
    LogUtils.d(this.tag, "<< AIWatchPresenter.<init>");
    PerfTracker.getInstance().stop("AIWatchPresenter.<init>", current);
  }

  @Override
  protected void onVideoChanged(IVideo prev)
  {
    // Player state events are listened to only from the first video change onward.
    this.overlayContext.registerReceiver(OnPlayerStateEvent.class, this.playerStateReceiver);
    initPlayerEventHelper();
    initStationOverlay();
    initOpenViewController();
    initMenuTitleOverlay();
    initTipOverlay();
    initBottomOverlay();
    initSideOverlay();
    initFeatureOverlay();
    onSetup();
    this.historyRecorder = AiWatchProviderHolder.getProvider().createAIWatchHistoryRecorder(this.overlayContext);
    this.historyLoader = new AIWatchPreloader(this.overlayContext);
  }

  private void initKeyInterceptController()
  {
    this.errorOverlay = new PlayerKeyInterceptController(this.context, this.overlayContext);
    this.errorOverlay.setSourceType(this.sourceType);
  }

  private void initOpenViewController()
  {
    this.openViewController = AiWatchProviderHolder.getProvider().createAIWatchOpenViewController(this.overlayContext);
    this.openViewController.addListener(this.loadingOverlay);
  }

  private void initRecommendOverlay()
  {
    this.teleportOverlay = new PlayerBackKeyController(this.overlayContext);
  }

  private void initTipOverlay()
  {
    this.tipOverlay = new TipOverlay(this.context, (GalaPlayerView)this.overlayContext.getRootView(), this.overlayContext, SourceType.AIWATCH);
  }

  private void initBottomOverlay()
  {
    this.hintOverlay = new ErrorPanelOverlay(this.overlayContext, this.context, SourceType.AIWATCH);
  }

  private void initControlOverlay()
  {
    this.menuOverlay = new BufferingOverlay(this.overlayContext);
    this.eventDispatcher.addListener(this.menuOverlay);
    this.bufferUpdater.addListener(this.menuOverlay);
  }

  private void initSideOverlay()
  {
    this.overlayDialog = new MicroSeekBarOverlay(this.overlayContext);
    this.playerHelper.getProgressObservable().addListener(this.overlayDialog);
  }

  private void initLoadingOverlay()
  {
    this.loadingOverlay = AiWatchProviderHolder.getProvider().createAIWatchLoadingOverlay(this.overlayContext);
    this.loadingOverlay.addListener(this.eventDispatcher);
  }

  private void initFeatureOverlay()
  {
    this.featureOverlay = AiWatchProviderHolder.getProvider().createAIWatchFeatureOverlay(this.overlayContext);
    this.eventDispatcher.addListener(this.featureOverlay);
  }

  private void initStationOverlay()
  {
    this.stationOverlay = AiWatchProviderHolder.getProvider().createAIWatchStationOverlay(this.overlayContext);
    this.stationOverlay.addListener(this.loadingOverlay);
  }

  private void initMenuTitleOverlay()
  {
    this.menuAndTitleOverlay = AiWatchProviderHolder.getProvider().createAIWatchMenuAndTitleOverlay(this.overlayContext);
    this.menuAndTitleOverlay.addListener(this.loadingOverlay);
  }

  private void initEventDispatcher()
  {
    LogUtils.i(this.tag, "initEventDispatcher()");
    this.eventDispatcher.addListener(this.programChangeListener);
  }

  private void initPlayerEventHelper()
  {
    this.playerEventHandler = new ReminderController(this.overlayContext, this.context, SourceType.AIWATCH);
  }

  private void onSetup()
  {
  }

  private void logSessionInfo()
  {
    String userJson = this.playerProfile.getUserVipInfoJson();
    String uid = this.playerProfile.getUid();
    String cookie = this.playerProfile.getAuthCookie();
    // Only whether a cookie exists is logged, never its value.
    LogUtils.d(this.tag, new Object[] { "userJson=", userJson, ", uid=", uid, ", cookie=", cookie == null ? null : "<hidden>" });
    LogUtils.d(this.tag, PlayerUtils.getInfo(this.context));
  }

  private IVideo getCurrentVideo()
  {
    return this.videoProvider.getCurrent();
  }

  @Override
  protected void onDestroy()
  {
    LogUtils.d(this.tag, "releasePlayer");
    LogUtils.i(this.tag, "start to clear sessionid");
    // A final track is written only if playback is still active and no program change already
    // wrote one. This runs before the provider is released, because it reads the current video
    // from the provider.
    if ((isPlaybackActive()) && (!this.isSessionReported))
    {
      AIWatchTrackRecord.getInstance().addTrack(this.context, getCurrentVideo().getContentType(), StringUtils2.parseLong(getCurrentVideo().getAlbumId()), StringUtils2.parseLong(getCurrentVideo().getTvId()), getCurrentPositionSeconds(), DeviceUtils.getServerTimeMillis(), 0, 1);
      this.isSessionReported = true;
    }
    this.positionChecker.stop();
    this.errorHelper.release();
    if (this.historyLoader != null)
    {
      this.historyLoader.release();
      this.historyLoader = null;
    }
    PerfTracker.getInstance().clear();
    this.videoProvider.stopLoad();
    this.videoProvider.release();
    this.bufferUpdater.release();
    if (this.playerEventHandler != null)
      this.playerEventHandler.onPlayEnd();
    this.playerHelper.release();
    ToastManager.getInstance().cancelAll2();
    if (this.tipOverlay != null)
      this.tipOverlay.release();
    // Listeners are cleared last so nothing dispatches into overlays during teardown.
    this.loadingOverlay.clearListeners();
    LogUtils.d(this.tag, "<< releasePlayer");
  }

  private int getCurrentPositionSeconds()
  {
    // Milliseconds to whole seconds, truncated. Example: 61500 becomes 61.
    return this.overlayContext.getPlayerManager().getCurrentPosition() / 1000;
  }

  private void initPositionChecker()
  {
    // The checker is bound to the looper of the thread that builds the presenter.
    this.positionChecker = new PositionChecker<>(new PositionChecker.PositionProvider()
    {
      @Override
      public Integer getPosition()
      {
        return AIWatchPresenter.this.overlayContext.getPlayerManager().getCurrentPosition();
      }
    }
    , Looper.myLooper());
    // Positions are polled every 15000 ms. Checkpoint values are in milliseconds, the same unit as
    // getCurrentPosition().
    this.positionChecker.setCheckInterval(15000);
    this.similarPreloadListener = new PositionChecker.CheckPointListener<Integer>()
    {
      @Override
      public void onCheckPoint(PositionChecker.CheckPoint<Integer> checkPoint, Integer position)
      {
        // Writes a track for the current position. The returned string is passed as the source of
        // the playlist load seeded from the current video.
        String source = AIWatchTrackRecord.getInstance().addTrack(AIWatchPresenter.this.context, AIWatchPresenter.this.overlayContext.getVideoProvider().getCurrent().getContentType(), StringUtils.parseLong(AIWatchPresenter.this.getCurrentVideo().getAlbumId()), StringUtils.parseLong(AIWatchPresenter.this.getCurrentVideo().getTvId()), AIWatchPresenter.this.getCurrentPositionSeconds(), DeviceUtils.getServerTimeMillis(), 0, 0);
        LogUtils.d(AIWatchPresenter.this.tag, new Object[] { "start to call preloadOneSimilar, position=", position, ", checkPoint=", checkPoint });
        IAIWatchVideo video = (IAIWatchVideo)AIWatchPresenter.this.videoProvider.getCurrent();
        AIWatchPlaylistManager.getInstance().loadPlaylistFromVideo(video, source, null);
      }
    };
  }

  @Override
  public boolean onKeyEvent(KeyEvent event)
  {
    LogUtils.d(this.tag, new Object[] { ">> dispatchKeyEvent, event=", event });
    // Keys are intercepted only while an error is recorded and the player is windowed. Otherwise
    // they pass on unconsumed.
    if ((this.playerError != null) && (this.overlayContext.getPlayerManager().getScreenMode() == ScreenMode.WINDOWED))
    {
      if ((this.errorHelper != null) && (this.errorHelper.getErrorStrategy().handleKeyEvent(event)))
      {
        LogUtils.d(this.tag, "dispatchKeyEvent mErrorHelper.getErrorStrategy() handled");
        return true;
      }
      if (procBackKey(event))
        return true;
      LogUtils.d(this.tag, "dispatchKeyEvent onErrorClicked");
      if (procEnterKeyForError(event))
        return true;
    }
    return false;
  }

  private boolean procBackKey(KeyEvent event)
  {
    // Handles only the first key-down (action 0, repeat 0) of BACK (4) or ESCAPE (111), and only
    // when windowed mode is supported and the player is fullscreen.
    if ((this.overlayContext.getPlayerManager().isSupportWindowScreen()) && (this.overlayContext.getPlayerManager().getScreenMode() == ScreenMode.FULLSCREEN) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0) && ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) || (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)))
    {
      this.overlayContext.getPlayerManager().changeScreenMode(ScreenMode.WINDOWED);
      LogUtils.d(this.tag, new Object[] { "<< procBackKey(", event, "): changed to windowed mode" });
      return true;
    }
    return false;
  }

  private boolean procEnterKeyForError(KeyEvent event)
  {
    // Handles only the first key-down of ENTER (66) or DPAD_CENTER (23). The key is consumed even
    // when errorHelper is null.
    if ((this.overlayContext.getPlayerManager().isSupportWindowScreen()) && (this.overlayContext.getPlayerManager().getScreenMode() == ScreenMode.WINDOWED) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0) && ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)))
    {
      if (this.errorHelper != null)
        this.errorHelper.onErrorClicked2();
      LogUtils.d(this.tag, new Object[] { "<< procEnterKeyForError(", event, ")" });
      return true;
    }
    return false;
  }

  private void moveToNextVideo()
  {
    LogUtils.d(this.tag, "usrMoveToNext");
    IAIWatchVideo video = AIWatchPlaylistManager.getInstance().getNext(new Predicate<IAIWatchVideo>()
    {
      @Override
      public boolean test(IAIWatchVideo value)
      {
        // Only entries without a parent video count as "next".
        return value.getParentVideo() == null;
      }
    });
    // When there is no next video, nothing is switched and only an error is logged.
    if (video != null)
    {
      this.overlayContext.getPlayerManager().switchVideo(video);
      return;
    }
    LogUtils.e(this.tag, "moveToNext failed, for no next video");
  }

  private boolean isPlaybackActive()
  {
    // Active means a current video exists and the player status is not STOP.
    return (getCurrentVideo() != null) && (this.overlayContext.getPlayerManager().getStatus() != PlayerStatus.STOP);
  }

  private void handleStarted(IVideo video, boolean isFirst)
  {
    LogUtils.e(this.tag, new Object[] { ">> state onStarted(", video, ", isFirstStart:", Boolean.valueOf(isFirst) });
    // Start events that arrive while a program change is in progress are dropped. No checkpoints
    // are added and VIDEO_STARTED is not sent for them.
    if (this.isProgramChanging)
    {
      LogUtils.e(this.tag, new Object[] { ">> state onStarted() isAIProgramChanging, ", getCurrentVideo() });
      return;
    }
    this.specialEventListener.onSpecialEvent(SpecialEventConstants.VIDEO_STARTED, null);
    long duration = this.overlayContext.getPlayerManager().getDuration();
    if (isFirst)
    {
      // Only videos of at least 60000 ms get a preload checkpoint. A value of -1 or 100 turns the
      // feature off. Checkpoints are added only on the first start, so a resume does not add them
      // twice.
      if ((duration >= 60000L) && (this.similarPercentN != -1) && (this.similarPercentN != 100))
      {
        // Checkpoint for the similar-video preload at (100 - N)% of the duration, made relative to
        // the current position. Example: N=90, duration=600000 ms, position=30000 ms gives
        // 10*600000/100 - 30000 = 30000. The product is taken in long before the int cast. A start
        // already past that point clamps to 0.
        int similarTime = (int)((100 - this.similarPercentN) * duration / 100L) - this.overlayContext.getPlayerManager().getCurrentPosition();
        if (similarTime < 0)
          similarTime = 0;
        this.positionChecker.addCheckPoint(Integer.valueOf(similarTime), PositionChecker.CheckType.ONCE, this.similarPreloadListener);
        this.positionChecker.start();
      }
      if ((AIWatchUtils.canShowFeatureView((IAIWatchVideo)video)) && (this.jumpPercentN != -1) && (this.jumpPercentN != 100))
      {
        // Jump-feature checkpoint at N% of the duration, minus the current position. Example:
        // N=80, duration=600000 ms, position=100000 ms gives 480000 - 100000 = 380000. It clamps
        // to 0 when already past.
        int jumpTime = (int)(duration * this.jumpPercentN / 100L) - this.overlayContext.getPlayerManager().getCurrentPosition();
        if (jumpTime < 0)
          jumpTime = 0;
        LogUtils.d(this.tag, new Object[] { "<< jump feature time", Integer.valueOf(jumpTime), "/N-->", Integer.valueOf(this.jumpPercentN) });
        this.positionChecker.addCheckPoint(Integer.valueOf(jumpTime), PositionChecker.CheckType.ONCE, this.featureOverlay);
        this.positionChecker.start();
      }
    }
    LogUtils.d(this.tag, "<< onStarted");
  }

  private boolean isIgnorableError(ISdkError error)
  {
    // The listed module and code pairs are not handled by this presenter.
    return ((error.getModule() == 102) || (error.getModule() == 106)) && (error.getCode() == 10002);
  }

  private void handlePlayerError(IVideo newVideo)
  {
    IVideo current = this.videoProvider.getCurrent();
    LogUtils.d(this.tag, new Object[] { "handlePlayerError video=", newVideo, ", current=", current });
    if (newVideo.equalVideo(current))
      moveToNextVideo();
  }

  @Override
  public void switchVideo(IVideo newVideo)
  {
    LogUtils.i(this.tag, new Object[] { "switchVideo() video:", newVideo });
    // The switch is not sent to the player directly. It is handed to loadingOverlay, which has
    // eventDispatcher as its listener. The USER_SWITCH_CHANNEL branch of programChangeListener
    // issues the actual switchVideo.
    this.loadingOverlay.onProgramChanged(OnAIProgramChangeListener.Type.USER_SWITCH_CHANNEL, (IAIWatchVideo)newVideo);
  }
}
