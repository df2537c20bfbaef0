package com.norlelor.video.app.player.common;

import android.content.Context;
import android.view.KeyEvent;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.util.perf.PerfTracker;
import com.norlelor.video.app.player.PlayerParamUtils;
import com.norlelor.video.app.player.airecognize.AIRecognizeGenerator;
import com.norlelor.video.app.player.creator.RedirectOutPageListener;
import com.norlelor.video.app.player.error.ErrorHelper;
import com.norlelor.video.app.player.interactmarketing.InteractiveMarketingController;
import com.norlelor.video.app.player.keyevent.AdKeyOverlayHolder;
import com.norlelor.video.app.player.keyevent.CommonAdKeyHolder;
import com.norlelor.video.app.player.tip.PlayerEventListener;
import com.norlelor.video.app.player.tip.ReminderController;
import com.norlelor.video.app.player.ui.Tip.TipOverlay;
import com.norlelor.video.app.player.ui.overlay.BufferingOverlay;
import com.norlelor.video.app.player.ui.overlay.ErrorPanelOverlay;
import com.norlelor.video.app.player.ui.overlay.FullScreenHintOverlay;
import com.norlelor.video.app.player.ui.overlay.LiveMediaControllerOverlay;
import com.norlelor.video.app.player.ui.overlay.LoadingOverlay;
import com.norlelor.video.app.player.ui.overlay.OpenViewController;
import com.norlelor.video.app.player.ui.overlay.PlayerBackKeyController;
import com.norlelor.video.app.player.ui.overlay.PlayerKeyInterceptController;
import com.norlelor.video.app.player.ui.overlay.panels.MenuPanelOverlay;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.utils.PlayerFeatureUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.ErrorStrategyEvent;
import com.norlelor.video.lib.share.sdk.player.MultiScreenStateListener;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.framework.utils.ParameterSet;

/**
 * Presenter for on-demand playback. The constructor builds only key, loading and buffering
 * helpers. Most overlays are built in onVideoChanged, in an order where each step relies on fields
 * set by earlier ones.
 */
public class VodPresenter extends AbsPresenter
{
  /**
   * The hex identity hash tells apart log lines from presenters that are alive at the same time.
   */
  private final String logTag = "Player/Lib/Data/VodPresenter@" + Integer.toHexString(hashCode());
  private ErrorStrategyEvent player;
  private ErrorHelper errorPresenter;
  private WaterMarkController statsReporter;
  private AdKeyOverlayHolder playerStateOverlay;
  private CommonAdKeyHolder screenOverlay;
  private ReminderController playController;
  private ProgressUpdater keyEventHelper;
  private TipOverlay tipOverlay;
  private ErrorPanelOverlay infoOverlay;
  private MenuPanelOverlay menuPanel;
  private BufferUpdater overlayRegistry;
  private BufferingOverlay bitStreamOverlay;
  private PurchaseOverlay playerController;
  private AdStateOverlayCleaner configHelper;
  private AIRecognizeGenerator playListHandler;
  private InteractiveMarketingController marketingManager;
  private OpenViewController overlayDelegate;
  private LiveMediaControllerOverlay liveOverlay;
  private PlayerBackKeyController overlayOne;
  private LoadingOverlay panelOverlay;
  private FullScreenHintOverlay interactOverlay;
  private PlayerKeyInterceptController vodOverlay;
  private MultiScreenStateListener multiScreenListener = null;
  private SwitchBitStreamHelper overlayManager;
  private final ListenerSetBase eventDispatcher = new ListenerSetBase();

  private final Context context;


  public VodPresenter(ParameterSet<PresenterParams> param)
  {
    super(param);

    LogUtils.d(logTag, ">>VodPresenter()");
    LogUtils.i(logTag, new Object[]{"[PERF-LOADING]", "tm_controller.init", "mPerfPlayUUID", overlayContext.getConfigProvider().getPerfPlayUUID()});
    this.context = overlayContext.getActivityContext();

    // Key order is set up before any overlay is built, so overlays made below start from it.
    OverlayKeyManager.getInstance().initKeyOrder();

    this.configHelper = new AdStateOverlayCleaner(overlayContext);
    // The loading overlay is only built when the bundle does not disable it, so panelOverlay can
    // stay null.
    createLoadingOverlay();
    this.vodOverlay = new PlayerKeyInterceptController(this.context, overlayContext);
    this.vodOverlay.setSourceType(sourceType);
    this.overlayDelegate = new OpenViewController(overlayContext);
    this.overlayDelegate.setEventInput(controller);
    this.overlayOne = new PlayerBackKeyController(overlayContext);
    // overlayRegistry must exist before onVideoChanged, because createBitStreamOverlay hands the
    // buffering overlay to it.
    this.overlayRegistry = new BufferUpdater(overlayContext, new ToastHintListener(this.context));
    this.playerStateOverlay = new AdKeyOverlayHolder(overlayContext);

    this.screenOverlay = new CommonAdKeyHolder(overlayContext);

    this.keyEventHelper = new ProgressUpdater(overlayContext);

    // Key events and progress updates are wired both ways between the controller and the helper
    if (this.controller != null) {
      // controller can be null here, so both directions of the wiring are skipped when it is
      // missing.
      this.controller.getEventObservable().addListener(this.keyEventHelper);
    }

    if (this.controller != null) {
      this.keyEventHelper.getProgressObservable().addListener(this.controller);
    } else {
      LogUtils.w(this.logTag, "mKeyEventHelper is null");
    }

    this.interactOverlay = new FullScreenHintOverlay(overlayContext, this.context);
    LogUtils.d(this.logTag, "<<VodPresenter()");
  }

  @Override
  protected void onVideoChanged(IVideo video)
  {
    PlayParams playParams= (PlayParams)this.bundle.getSerializable("play_list_info");
    
    // Each call adds listeners to the controller's observable. Nothing shown here removes them.
    this.controller.getEventObservable().addListener(new UserSeekAdHandler(overlayContext));


    this.controller.getEventObservable().addListener(this.pingbackSender);

    this.controller.setPlayStateListener(this.playStateListener);

    // Times overlay creation up to the matching end call at the bottom of this method.
    long startTime = PerfTracker.getInstance().start("createOverlay");

    // playController is built first because the marketing manager, the bit-stream helper and the
    // tip click handler all take it.
    this.playController = new ReminderController(overlayContext, this.context, sourceType);

    // The error presenter must exist before createPlayerController, which hands the purchase
    // overlay to it only when it is non-null.
    createErrorPresenter();

    createInfoOverlay();

    // This sets player, which createMenuPanel passes on as the error strategy event. It must run
    // before createOverlays.
    createPlayerController();

    // This builds tipOverlay and menuPanel, which the bit-stream helper and the tip click handler
    // below depend on.
    createOverlays();

    initPlayListHandler(playParams);

    createMarketingManager();
    this.statsReporter = new WaterMarkController(overlayContext);


    if (this.menuPanel != null) {
      this.menuPanel.setPlayPauseListener(this.playStateListener);
    }



    // multiScreenListener may still be null here. onVideoEvent forwards a
    // later listener once this helper exists.
    this.overlayManager = new SwitchBitStreamHelper(overlayContext, this.playController, this.player, null, this.tipOverlay, this.multiScreenListener);

    if (this.menuPanel != null) {
      this.menuPanel.setStreamListener(this.overlayManager);
    }


    // The handler needs overlayManager, so it can only be attached after the helper is built.
    this.playController.onPlayerInfo(new TipClickHandler(overlayContext, this.sourceType, this.overlayManager, this.player, this.tipOverlay, this.playController));

    PerfTracker.getInstance().end("createOverlay", startTime);
  }


  @Override
  public boolean onKeyEvent(KeyEvent keyEvent)
  {
    // Never consumes a key. Returning false leaves the event to other handlers.
    return false;
  }

  private void createLoadingOverlay()
  {
    if (!PlayerFeatureUtils.isDisableLoadingOverlay(this.bundle)) {
      this.panelOverlay = new LoadingOverlay((GalaPlayerView)this.overlayContext.getRootView(), this.overlayContext);
    }
  }

  private void createErrorPresenter()
  {
    this.errorPresenter = new ErrorHelper(this.overlayContext, this.sourceType, this.playerStateListener, null);
  }

  private void createInfoOverlay()
  {
    // Built once and kept across video changes, unlike the overlays rebuilt on each change.
    if (this.infoOverlay == null) {
      this.infoOverlay = new ErrorPanelOverlay(this.overlayContext, this.context, this.sourceType);
    }
  }

  private void createPlayerController()
  {
    this.playerController = new PurchaseOverlay(this.overlayContext, new RedirectOutPageListener(this.overlayContext.getActivityContext()), this.overlayContext.getActivityContext(), this.overlayContext.getConfigProvider().getPlayerProfile(), this.bundle.getString("buy_source"), this.sourceType, null);


    this.playerController.setSpecialEventListener(this.specialEventListener);
    this.player = this.playerController;

    if (this.errorPresenter != null)
      this.errorPresenter.dispatchEvent(this.playerController);
  }

  private void createOverlays()
  {
    LogUtils.i(this.logTag, ">> createOverlays");
    createBitStreamOverlay();

    createTipOverlay();
    createLiveOverlay();
    createMenuPanel();
    LogUtils.i(this.logTag, "<< createOverlays");
  }

  private void createBitStreamOverlay()
  {
    this.bitStreamOverlay = new BufferingOverlay(this.overlayContext);
    this.overlayRegistry.addListener(this.bitStreamOverlay);
  }

  private void createMenuPanel()
  {
    this.menuPanel = new MenuPanelOverlay(this.context, (GalaPlayerView)this.overlayContext.getRootView(), this.overlayContext);
    this.menuPanel.setActionCallback(this.player);
  }

  private void createTipOverlay()
  {
    this.tipOverlay = new TipOverlay(this.context, (GalaPlayerView)this.overlayContext.getRootView(), this.overlayContext, this.sourceType);
  }


  private void initPlayListHandler(PlayParams playParams)
  {
    this.playListHandler =new AIRecognizeGenerator(this.context, this.overlayContext, playParams, (GalaPlayerView)this.overlayContext.getRootView(), this.pingbackSender, this.videoPlayerHelper, this.specialEventListener);


    // The recognizer is reached through eventDispatcher rather than the controller's observable.
    this.eventDispatcher.addListener(this.playListHandler);
  }

  private void createLiveOverlay()
  {
    this.liveOverlay = new LiveMediaControllerOverlay(this.overlayContext, (GalaPlayerView)this.overlayContext.getRootView());
  }

  private void createMarketingManager()
  {
    this.marketingManager = new InteractiveMarketingController(this.context, this.overlayContext);
    this.marketingManager.addMarketingListener(this.playController);
    this.marketingManager.addMarketingListener(this.playerController);
  }

  @Override
  public void onVideoEvent(MultiScreenStateListener listener)
  {
    LogUtils.d(this.logTag, new Object[]{"setOnMultiScreenStateChangeListener(", listener, ")"});
    this.multiScreenListener = listener;

    // Before onVideoChanged, and after onDestroy, the listener is only stored.
    if (this.overlayManager != null)
      this.overlayManager.setBitStreamListener(listener);
  }

  @Override
  public void onBitStreamSelected(BitStream targetBitStream, int targetType, boolean forceSwitch, boolean userClick)
  {
    LogUtils.d(this.logTag, new Object[]{"switchBitStream targetBitStream=", targetBitStream, " targetType=", Integer.valueOf(targetType), " forceSwitch=", Boolean.valueOf(forceSwitch), " userClick=", Boolean.valueOf(userClick)});

    // Ignored when no helper exists, that is before the first video change or after destroy.
    if (this.overlayManager != null)
      this.overlayManager.switchBitStream(targetBitStream, targetType, forceSwitch, userClick);
  }

  @Override
  public void onStart()
  {
    // errorPresenter is nulled in onDestroy, so this is a no-op after destroy.
    if (this.errorPresenter != null)
      this.errorPresenter.onErrorClicked2();
  }

  @Override
  protected void onDestroy()
  {
    LogUtils.i(this.logTag, "releasePlayer start");
    PlayerParamUtils.setLanguageId("0");
    // Released first and nulled, so onStart after this does nothing.
    if (this.errorPresenter != null) {
      this.errorPresenter.release();
      this.errorPresenter = null;
    }

    if (this.keyEventHelper != null) {
      this.keyEventHelper.release();
    }


    if (this.playController != null) {
      // The reminder controller gets a play-end notice here rather than a release call.
      this.playController.onPlayEnd();
    }

    if (this.tipOverlay != null) {
      this.tipOverlay.release();
    }

    // Built unconditionally in the constructor, so this release has no null check.
    this.overlayRegistry.release();
    this.overlayRegistry = null;

    if (this.statsReporter != null) {
      this.statsReporter.release();
      this.statsReporter = null;
    }

    if (this.playerController != null) {
      this.playerController.release();
      this.playerController = null;
    }

    if (this.liveOverlay != null) {
      this.liveOverlay.release();
      this.liveOverlay = null;
    }


    // Clearing it turns later bit-stream and multi-screen calls into no-ops.
    this.overlayManager = null;



    LogUtils.i(this.logTag, "releasePlayer end");
  }

  @Override
  public void onNotify(int type)
  {
  }
}
