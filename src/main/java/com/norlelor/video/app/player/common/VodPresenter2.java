package com.norlelor.video.app.player.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.norlelor.sdk.perf.tracker.PerfTracker;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.video.app.iptv.IPTVInterface_share;
import com.norlelor.video.app.player.PlayerParamUtils;
import com.norlelor.video.app.player.SeekPreviewController;
import com.norlelor.video.app.player.keyevent.AdKeyOverlayHolder;
import com.norlelor.video.app.player.keyevent.CommonAdKeyHolder;
import com.norlelor.video.app.player.data.PlayerDataOverlay;
import com.norlelor.video.app.player.data.PlayerStub;
import com.norlelor.video.app.player.data.model.BIExt1PingbackListDataModel;
import com.norlelor.video.app.player.data.model.FeatureVideoDataModel;
import com.norlelor.video.app.player.data.task.FetchAIRecommendVideoTask;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.error.DiamondFirstUnlockEvent;
import com.norlelor.video.app.player.error.ErrorHelper;
import com.norlelor.video.app.player.interact.InteractBlockOverlay;
import com.norlelor.video.app.player.interact.InteractStoryLineOverlay;
import com.norlelor.video.app.player.interactmarketing.InteractiveMarketingController;
import com.norlelor.video.app.player.maxview.MaxViewController;
import com.norlelor.video.app.player.airecognize.AIRecognizeGenerator;
import com.norlelor.video.app.player.recommend.AIRecommendDataModel;
import com.norlelor.video.app.player.recommend.AIRecommendOverlay;
import com.norlelor.video.app.player.recommend.AIRecommendRetainingOverlay;
import com.norlelor.video.app.player.recommend.AIRecommendTipsOverlay;
import com.norlelor.video.app.player.creator.RedirectOutPageListener;
import com.norlelor.video.app.player.tip.ReminderController;
import com.norlelor.video.app.player.ui.Tip.TipOverlay;
import com.norlelor.video.app.player.ui.carousel.CarouselMediaControllerOverlay;
import com.norlelor.video.app.player.ui.overlay.BufferingOverlay;
import com.norlelor.video.app.player.ui.overlay.ErrorPanelOverlay;
import com.norlelor.video.app.player.ui.overlay.FeatureTipOverlay;
import com.norlelor.video.app.player.ui.overlay.FullScreenHintOverlay;
import com.norlelor.video.app.player.ui.overlay.LoadingOverlay;
import com.norlelor.video.app.player.ui.overlay.MicroSeekBarOverlay;
import com.norlelor.video.app.player.ui.overlay.OpenViewController;
import com.norlelor.video.app.player.ui.overlay.PauseAdPingBackController;
import com.norlelor.video.app.player.ui.overlay.PlayerBackKeyController;
import com.norlelor.video.app.player.ui.overlay.PlayerKeyInterceptController;
import com.norlelor.video.app.player.ui.overlay.TitleAndSeekBarOverlay;
import com.norlelor.video.app.player.ui.overlay.VoiceControlOverlay;
import com.norlelor.video.app.player.ui.overlay.panels.MenuPanelOverlay;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.utils.DiamondVipUnlockHelper;
import com.norlelor.video.app.player.utils.PlayerFeatureUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.ErrorStrategyEvent;
import com.norlelor.video.lib.share.sdk.player.MultiScreenStateListener;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlaybackRateController;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.event.OnPlayerLoadingEvent;
import com.norlelor.video.share.player.framework.utils.ParameterSet;

import java.util.Map;

public class VodPresenter2 extends AbsPresenter {

    /**
     * The identity hash in the tag keeps log lines from several presenter instances apart.
     */
    private final String logTag = "Player/Lib/Data/VodPresenter@" + Integer.toHexString(this.hashCode());


    private MultiScreenStateListener multiScreenCallback = null;

    private final PlayerEventDispatcher overlayEventHub;
    private final ListenerSetBase eventReceiverHub;

    private ProgressUpdater keyEventHelper;
    private final Context context;
    private ErrorHelper errorHandler;
    private BufferingOverlay mainOverlay;
    private ErrorPanelOverlay playerOverlay;
    private VoiceControlOverlay panelOverlay;
    private MicroSeekBarOverlay infoOverlay;
    private TipOverlay tipOverlay;
    private AITipController presenterHelper;
    private OpenViewController panelKeyOverlay;
    private PurchaseOverlay buyPresenter;
    private BufferUpdater keyEventDispatcher;
    private AdKeyOverlayHolder bitStreamHelper;
    private PauseAdPingBackController tipHelperOverlay;
    private MenuPanelOverlay menuPanel;
    private TitleAndSeekBarOverlay titleSeekOverlay;
    private VodPingbackController playerManagerHelper;
    private PlayerDataOverlay freeToPayHelper;
    private WaterMarkController statisticsHelper;
    private LoadingOverlay loadingOverlay;
    private AIRecommendRetainingOverlay recommendOverlay;
    private AIRecommendTipsOverlay recommendHelper;
    private AIRecommendOverlay aiRecommendOverlay;
    private AIRecommendDataModel aiDataModel;
    private final FetchAIRecommendVideoTask aiRecommendTask;
    private final float windowZoomRatio;
    private InteractBlockOverlay interactHelper;
    private InteractStoryLineOverlay subtitleOverlay;
    private SeekPreviewController playerCore;
    private CommonAdKeyHolder rateHelper;
    private FullScreenHintOverlay playerOverlayCarousel;
    private PlayerStub taskHandler;
    private InteractiveMarketingController interactMarketing;
    private FeatureTipOverlay interactOverlay;
    private MaxViewController profileHelper;
    private InteractPurchaseHelper buyHelper;
    private CarouselMediaControllerOverlay carouselOverlay;
    private PlayerKeyInterceptController keyOverlay;
    private AdStateOverlayCleaner carouselHelper;
    private PlayerBackKeyController posterOverlay;
    private SwitchBitStreamHelper playerListener;
    private ErrorStrategyEvent multiScreenListener;
    private AIRecognizeGenerator playListOverlay;
    private ReminderController panelPresenter;
    private PokemonOverlay vodOverlayListener;

    /**
     * Checks each loading video for the diamond unlock page. The receiver is registered last in
     * the constructor, so context and the other fields it reads are already set when an event
     * arrives.
     */
    private final EventReceiver<OnPlayerLoadingEvent> mOnLoadingReceiver = new EventReceiver<OnPlayerLoadingEvent>() {
        @Override
        public void onReceive(OnPlayerLoadingEvent loadingEvent) {
            handleLoadingEvent(loadingEvent);
        }

        public void handleLoadingEvent(OnPlayerLoadingEvent loadingEvent) {
            final IVideo video = loadingEvent.getVideo();
            // A video without an album is skipped, because the check and the purchase panel both
            // need the album.
            if (video != null && video.getAlbum() != null) {
                LogUtils.d(logTag, "OnStatePreparedEvent checkShowDiamondH5Page = ");
                DiamondVipUnlockHelper.needShowDiamondH5Page(video, context, overlayContext.getPlayerManager(),
                        new DiamondVipUnlockHelper.ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean value) {
                                LogUtils.d(logTag, "onReceive checkShowDiamondH5Page value = " + value);
                                if (value) {
                                    // Stop playback and open the purchase panel for the unlocked album
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Playback is stopped before the unlock is saved and
                                            // the panel is shown.
                                            overlayContext.getPlayerManager().stop("replay");
                                            DiamondVipUnlockHelper.saveUnlockAlbum(context, video.getAlbumId());
                                            // This builds a new InteractPurchaseHelper and
                                            // PurchaseOverlay, replacing the fields and relinking
                                            // the error handler and multiScreenListener. For the
                                            // source types createBuyHelpers skips, buyPresenter
                                            // keeps whatever value it had.
                                            createBuyHelpers();
                                            if (buyPresenter != null) {
                                                buyPresenter.redirectToBuyPage(46, null, video.getAlbum(), null, new DiamondFirstUnlockEvent());
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }
        }
    };

    /**
     * Speed changes from the menu and AI overlays come here. Once the overlay context is released
     * this returns false and never touches the player.
     */
    private final PlaybackRateController speedChangeListener = new PlaybackRateController() {

        @Override
        public boolean onSpeedChange(int rate, boolean isNetSwitch) {
            LogUtils.d(logTag, "onSpeedChange(" + rate + ")");
            boolean isSetRateSuccess = false;
            if (!overlayContext.isReleased()) {
                // A paused player is resumed first, so a new rate always comes with playback
                // running.
                if (overlayContext.getPlayerManager().isPaused()) {
                    overlayContext.getPlayerManager().start();
                }
                isSetRateSuccess = applyPlaybackRate(rate, isNetSwitch);
            }
            return isSetRateSuccess;
        }
    };

    /**
     * Order matters: keyEventHelper must exist before the free-to-pay overlay is attached to it,
     * and the loading receiver is registered last.
     */
    public VodPresenter2(ParameterSet<PresenterParams> params) {
        super(params);

        overlayEventHub = new PlayerEventDispatcher();
        eventReceiverHub = new ListenerSetBase();
        LogUtils.d(this.logTag, ">>VodPresenter()");
        LogUtils.i(this.logTag, "[PERF-LOADING]", "tm_controller.init", "mPerfPlayUUID", overlayContext.getConfigProvider().getPerfPlayUUID());

        context = overlayContext.getActivityContext();

        playerManagerHelper = new VodPingbackController(overlayContext);

        aiRecommendTask = (FetchAIRecommendVideoTask) params.get(PresenterParams.AI_RECOMMEND_TASK);

        // WINDOW_ZOOM_RATIO must hold a Float. The cast unboxes it, so a missing value throws
        // here.
        windowZoomRatio = (float) params.get(PresenterParams.WINDOW_ZOOM_RATIO);

        // The key order is set up before any overlay below is built.
        OverlayKeyManager.getInstance().initKeyOrder();

        carouselHelper = new AdStateOverlayCleaner(overlayContext);
        createLoadingOverlay();

        // Carousel playback gets CarouselMediaControllerOverlay further down instead of the full
        // screen hint.
        if (sourceType != SourceType.CAROUSEL) {
            playerOverlayCarousel = new FullScreenHintOverlay(overlayContext, context);
        }

        keyOverlay = new PlayerKeyInterceptController(context, overlayContext);
        keyOverlay.setSourceType(sourceType);
        panelKeyOverlay = new OpenViewController(overlayContext);
        panelKeyOverlay.setEventInput(controller);

        posterOverlay = new PlayerBackKeyController(overlayContext);
        keyEventDispatcher = new BufferUpdater(overlayContext, new ToastHintListener(context));
        bitStreamHelper = new AdKeyOverlayHolder(overlayContext);
        rateHelper = new CommonAdKeyHolder(overlayContext);
        tipHelperOverlay = new PauseAdPingBackController(overlayContext);

        if (sourceType == SourceType.CAROUSEL) {
            carouselOverlay = new CarouselMediaControllerOverlay(
                    overlayContext, context,
                    overlayContext.getRootView(),
                    bundle.getString("tab_source"),
                    pingbackSender);
        }

        keyEventHelper = new ProgressUpdater(overlayContext);
        // keyEventHelper and controller listen to each other's observables. The two-way link is
        // made only when controller is non-null.
        if (controller != null) {
            controller.getEventObservable().addListener(keyEventHelper);
        }
        if (this.controller != null) {
            keyEventHelper.getObservable().addListener(this.controller);
        } else {
            LogUtils.w(this.logTag, "mKeyEventHelper is null");
        }

        AdDataModel adModel = new AdDataModel(overlayContext);
        overlayContext.addDataModel(AdDataModel.class, adModel);

        // The free-to-pay overlay exists only when the IPTV custom flag is on, and it is attached
        // to keyEventHelper.
        if (IPTVInterface_share.custom_getFreeToPay()) {
            freeToPayHelper = new PlayerDataOverlay(overlayContext);
            freeToPayHelper.onOverlayChanged(keyEventHelper);
        }

        overlayContext.registerReceiver(OnPlayerLoadingEvent.class, mOnLoadingReceiver);
        LogUtils.d(this.logTag, "<<VodPresenter()");
    }

    @Override
    protected void onVideoChanged(IVideo video) {
        // playParams is read before the overlays are built because only createPlayListOverlay uses
        // it.
        PlayParams playParams = (PlayParams) bundle.getSerializable("play_list_info");
        controller.getEventObservable().addListener(new UserSeekAdHandler(overlayContext));
        controller.getEventObservable().addListener(pingbackSender);
        controller.setPlayStateListener(this.playStateListener);
        // The "createOverlay" name must match the end call below so the tracker can pair them.
        long startTime = PerfTracker.getInstance().start("createOverlay");

        panelPresenter = new ReminderController(overlayContext, context, sourceType);

        aiDataModel = new AIRecommendDataModel(overlayContext, aiRecommendTask);
        overlayContext.addDataModel(AIRecommendDataModel.class, aiDataModel);

        // Order matters. errorHandler must exist before createBuyHelpers so it gets the
        // PurchaseOverlay. createBuyHelpers must run before createOverlays so the menu panel
        // receives multiScreenListener. panelPresenter must exist before createInteractMarketing
        // and SwitchBitStreamHelper.
        addFeatureDataModels();
        createErrorHandler();
        createPlayerOverlay();
        createBuyHelpers();
        createPresenterHelper();
        createOverlays();

        // Feature video sources get no play list overlay.
        if (!DataUtils.isFeatureVideoSource(sourceType)) {
            createPlayListOverlay(playParams);
        }

        // AI recommend overlays are built only when a fetch task was passed in the params.
        if (aiRecommendTask != null) {
            createAIRecommendOverlays();
        }
        createInteractMarketing();

        // PokemonOverlay receives both key events and onNotify broadcasts through overlayEventHub.
        if (sourceType == SourceType.VOD) {
            vodOverlayListener = new PokemonOverlay(overlayContext, context, overlayContext.getRootView());
            keyEventHelper.getObservable().addListener(vodOverlayListener);
            overlayEventHub.addListener(vodOverlayListener);
        }

        if (sourceType == SourceType.VOD || sourceType == SourceType.PUSH_VOD) {
            interactHelper = new InteractBlockOverlay(overlayContext, controller);
            subtitleOverlay = new InteractStoryLineOverlay(overlayContext, context, overlayContext.getRootView());
        }

        // titleSeekOverlay is null here for source types whose createOverlays branch skips it.
        playerCore = new SeekPreviewController(overlayContext, sourceType,
                titleSeekOverlay, controller);

        onReleaseEmpty();

        statisticsHelper = new WaterMarkController(overlayContext);

        profileHelper = new MaxViewController(overlayContext, specialEventListener, overlayContext.getConfigProvider());
        // menuPanel is null for STARTUP_AD, PERSONALIZE_TAB, FOCUSED_PREVIEW_SCALE and PUSH_DLNA.
        if (menuPanel != null) {
            menuPanel.setPlayPauseListener(playStateListener);
            menuPanel.setSpeedListener(speedChangeListener);
        }

        // The current multiScreenCallback is passed in here. A callback set later is forwarded by
        // onVideoEvent.
        playerListener = new SwitchBitStreamHelper(
                overlayContext, panelPresenter, multiScreenListener, panelOverlay, tipOverlay,
                multiScreenCallback);

        if (menuPanel != null) {
            menuPanel.setStreamListener(playerListener);
        }

        panelPresenter.onPlayerInfo(new TipClickHandler(
                overlayContext, sourceType,
                playerListener, multiScreenListener, tipOverlay, panelPresenter));

        PerfTracker.getInstance().end("createOverlay", startTime);

    }

    /**
     * Always returns false, so this presenter never consumes a key event.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Order matters: the retaining overlay is given both the AI overlay and the tips overlay, so
     * both must be built first.
     */
    private void createAIRecommendOverlays() {
        aiRecommendOverlay = new AIRecommendOverlay(overlayContext, context, pingbackSender);
        aiRecommendOverlay.setSpeedController(speedChangeListener);
        createRecommendHelper();
        createRecommendOverlay();
    }

    private void createRecommendOverlay() {
        recommendOverlay = new AIRecommendRetainingOverlay
                (overlayContext, context, overlayContext.getRootView(), pingbackSender);
        recommendOverlay.setTailerPositionProvider(recommendHelper);
        recommendOverlay.setShowProvider(aiRecommendOverlay);
    }

    private void createRecommendHelper() {
        recommendHelper = new AIRecommendTipsOverlay
                (overlayContext, context, overlayContext.getRootView(), keyEventHelper);
    }

    /**
     * Runs from the constructor, so the loading view can exist before boot load. There is none for
     * PERSONALIZE_TAB, AIWATCH and STARTUP_AD, or when the bundle disables it.
     */
    private void createLoadingOverlay() {

        switch (sourceType) {
            case PERSONALIZE_TAB:
            case AIWATCH:
            case STARTUP_AD:
                LogUtils.d(this.logTag, "no loading view");
                break;
            default:
                boolean isDisableLoadingOverlay = PlayerFeatureUtils.isDisableLoadingOverlay(bundle);
                if (!isDisableLoadingOverlay) {
                    loadingOverlay = new LoadingOverlay((GalaPlayerView) overlayContext.getRootView(), overlayContext);
                }
                break;
        }
    }

    private void addFeatureDataModels() {
        if (sourceType == SourceType.VOD || DataUtils.isFeatureVideoSource(sourceType)) {
            overlayContext.addDataModel(FeatureVideoDataModel.class, new FeatureVideoDataModel(overlayContext));
        }
        // The ext1 list map from the bundle is passed through unchecked as a raw Map.
        if (sourceType == SourceType.SHORT_TO_FEATURE) {
            overlayContext.addDataModel(BIExt1PingbackListDataModel.class,
                    new BIExt1PingbackListDataModel(
                            overlayContext,
                            (Map) bundle
                                    .getSerializable("itemplay_video_ext1_list")));
        }
    }

    /**
     * No error handler is built for PERSONALIZE_TAB, FOCUSED_PREVIEW_SCALE and MULTI_DIM_CARD, so
     * every use of errorHandler checks for null.
     */
    private void createErrorHandler() {
        switch (sourceType) {
            case PERSONALIZE_TAB:
            case FOCUSED_PREVIEW_SCALE:
            case MULTI_DIM_CARD:
                break;
            default:
                errorHandler = new ErrorHelper(overlayContext, this.sourceType, this.playerStateListener, null);
                break;
        }
    }

    /**
     * Idempotent: an existing error panel is kept.
     */
    private void createPlayerOverlay() {
        if (this.playerOverlay == null) {
            this.playerOverlay = new ErrorPanelOverlay(overlayContext, this.context, this.sourceType);
        }
    }

    /**
     * For the skipped source types, buyHelper, buyPresenter and multiScreenListener are left
     * untouched. They stay null unless set earlier.
     */
    private void createBuyHelpers() {

        switch (sourceType) {
            case PERSONALIZE_TAB:
            case AIWATCH:
            case FOCUSED_PREVIEW_SCALE:
            case MULTI_DIM_CARD:
                break;
            default:
                buyHelper = new InteractPurchaseHelper(overlayContext);
                buyPresenter = new PurchaseOverlay(
                        overlayContext,
                        new RedirectOutPageListener(overlayContext.getActivityContext()),
                        overlayContext.getActivityContext(),
                        overlayContext.getConfigProvider().getPlayerProfile(),
                        bundle.getString("buy_source"),
                        sourceType,
                        buyHelper);
                buyPresenter.setSpecialEventListener(specialEventListener);
                // The same PurchaseOverlay serves as the ErrorStrategyEvent for the menu panel,
                // SwitchBitStreamHelper and TipClickHandler.
                multiScreenListener = buyPresenter;
                if (errorHandler != null) {
                    errorHandler.dispatchEvent(buyPresenter);
                }
                break;
        }
    }

    private void createPresenterHelper() {
        presenterHelper = new AITipController(overlayContext);
    }

    /**
     * Each source type gets its own overlay set. STARTUP_AD gets none, and only VOD, SUI_KE and
     * SHORT_TO_FEATURE get the interact tip overlay.
     */
    private void createOverlays() {
        LogUtils.i(this.logTag, ">> createOverlays");
        switch (sourceType) {
            case PERSONALIZE_TAB:
            case FOCUSED_PREVIEW_SCALE:
                createMainOverlay();
                break;
            case STARTUP_AD:
                break;
            case CAROUSEL:
                createMenuPanel();
                createMainOverlay();
                createTipOverlay();
                onPrepareEmpty();
                break;
            case PUSH_DLNA:
                createTitleAndSeekBarOverlay();
                createMainOverlay();
                createTipOverlay();
                createInfoOverlay();
                onPrepareEmpty();
                break;
            case VOD:
            case SUI_KE:
            case SHORT_TO_FEATURE:
                createInteractOverlay();
                createTitleAndSeekBarOverlay();
                createMenuPanel();
                createMainOverlay();
                createTipOverlay();
                createInfoOverlay();
                onPrepareEmpty();
                break;
            default:
                createTitleAndSeekBarOverlay();
                createMenuPanel();
                createMainOverlay();
                createTipOverlay();
                createInfoOverlay();
                onPrepareEmpty();
                break;
        }
        LogUtils.i(this.logTag, "<< createOverlays");
    }

    /**
     * keyEventDispatcher is built in the constructor and nulled in onDestroy, so this must run
     * before destroy.
     */
    private void createMainOverlay() {
        this.mainOverlay = new BufferingOverlay(overlayContext);
        this.keyEventDispatcher.addListener(this.mainOverlay);
    }

    /**
     * The menu takes multiScreenListener as it is now, so createBuyHelpers has to run first or the
     * menu gets null.
     */
    private void createMenuPanel() {
        this.menuPanel = new MenuPanelOverlay(this.context, (GalaPlayerView) overlayContext.getRootView(), overlayContext);
        this.menuPanel.setActionCallback(multiScreenListener);
    }

    private void createTipOverlay() {
        this.tipOverlay = new TipOverlay(this.context, (GalaPlayerView) overlayContext.getRootView(), this.overlayContext, this.sourceType);
    }

    private void createPlayListOverlay(PlayParams playParams) {
        this.playListOverlay = new AIRecognizeGenerator(this.context, overlayContext, playParams,
                (GalaPlayerView) overlayContext.getRootView(), this.pingbackSender, this.videoPlayerHelper,
                this.specialEventListener);
        // The play list overlay is registered with eventReceiverHub.
        this.eventReceiverHub.addListener(this.playListOverlay);
    }

    private void createInfoOverlay() {
        this.infoOverlay = new MicroSeekBarOverlay(overlayContext);
        this.keyEventHelper.getObservable().addListener(this.infoOverlay);
    }

    /**
     * Listens to both controller events and keyEventHelper. bindEventInput receives controller
     * even when it is null.
     */
    private void createTitleAndSeekBarOverlay() {
        this.titleSeekOverlay = new TitleAndSeekBarOverlay(this.context, (GalaPlayerView) overlayContext.getRootView(),
                this.overlayContext, windowZoomRatio, controller);
        if (this.controller != null) {
            controller.getEventObservable().addListener(this.titleSeekOverlay);

        } else {
            LogUtils.e(this.logTag, " initTitleAndSeekBarOverlay mKeyEventHelper == null");
        }
        this.titleSeekOverlay.bindEventInput(this.controller);
        this.titleSeekOverlay.setSourceType(this.sourceType);
        if (this.keyEventHelper != null) {
            this.keyEventHelper.getObservable().addListener(this.titleSeekOverlay);
        }
    }

    private void onPrepareEmpty() {
    }

    private void onReleaseEmpty() {
    }

    private void createInteractOverlay() {
        // Only the creation is guarded. The keyEventHelper listener is added on every call.
        if (this.interactOverlay == null) {
            this.interactOverlay = new FeatureTipOverlay(overlayContext, (GalaPlayerView) overlayContext.getRootView());
        }
        if (this.keyEventHelper != null) {
            this.keyEventHelper.getObservable().addListener(this.interactOverlay);
        }
    }

    private void createInteractMarketing() {
        this.interactMarketing = new InteractiveMarketingController(this.context, overlayContext);
        this.interactMarketing.addMarketingListener(this.panelPresenter);
        // buyPresenter is null here for the source types createBuyHelpers skips.
        this.interactMarketing.addMarketingListener(this.buyPresenter);
    }

    /**
     * May be called before or after boot load. The field keeps the callback for
     * SwitchBitStreamHelper, and an existing helper is updated at once.
     */
    @Override
    public void onVideoEvent(MultiScreenStateListener mutliScreenCallback) {
        LogUtils.d(this.logTag, "setOnMultiScreenStateChangeListener(", mutliScreenCallback, ")");
        this.multiScreenCallback = mutliScreenCallback;
        if (this.playerListener != null) {
            this.playerListener.setBitStreamListener(this.multiScreenCallback);
        }
    }

    @Override
    public void onBitStreamSelected(BitStream targetBitStream, int targetType, boolean forceSwitch, boolean userClick) {
        LogUtils.d(this.logTag, "switchBitStream targetBitStream=", targetBitStream, " targetType=", Integer.valueOf(targetType), " forceSwitch=", Boolean.valueOf(forceSwitch), " userClick=", Boolean.valueOf(userClick));
        // Ignored before boot load and after onDestroy, while playerListener is null.
        if (this.playerListener != null) {
            this.playerListener.switchBitStream(targetBitStream, targetType, forceSwitch, userClick);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.i(this.logTag, "releasePlayer start");
        // The language id is reset to "0" on every destroy.
        PlayerParamUtils.setLanguageId("0");

        if (errorHandler != null) {
            this.errorHandler.release();
            this.errorHandler = null;
        }

        if (this.keyEventHelper != null) {
            this.keyEventHelper.release();
        }

        if (this.panelPresenter != null) {
            this.panelPresenter.onPlayEnd();
        }

        if (aiRecommendOverlay != null) {
            aiRecommendOverlay.release();
            aiRecommendOverlay = null;
        }

        if (this.carouselOverlay != null) {
            this.carouselOverlay.release();
        }

        if (this.interactHelper != null) {
            this.interactHelper.release();
        }
        if (this.buyHelper != null) {
            this.buyHelper.release();
        }
        if (this.tipOverlay != null) {
            this.tipOverlay.release();
        }

        if (this.subtitleOverlay != null) {
            this.subtitleOverlay.release();
            this.subtitleOverlay = null;
        }

        // Released without a null check, unlike the fields around it.
        this.keyEventDispatcher.release();
        this.keyEventDispatcher = null;

        if (this.taskHandler != null) {
            this.taskHandler.reset();
            this.taskHandler = null;
        }

        if (this.freeToPayHelper != null) {
            this.freeToPayHelper.onOverlayCleared();
            this.freeToPayHelper = null;
        }
        if (this.statisticsHelper != null) {
            this.statisticsHelper.release();
            this.statisticsHelper = null;
        }
        if (buyPresenter != null) {
            this.buyPresenter.release();
            this.buyPresenter = null;
        }
        if (profileHelper != null) {
            this.profileHelper.reset();
            this.profileHelper = null;
        }

        // Dropping the helper makes later bitstream and multi-screen calls no-ops.
        playerListener = null;
        LogUtils.i(this.logTag, "releasePlayer end");
    }

    /**
     * Fans the notification out to every listener on overlayEventHub, such as PokemonOverlay for
     * VOD.
     */
    @Override
    public void onNotify(int notifyType) {
        this.overlayEventHub.onIntValue(notifyType);
    }

    @Override
    public void onStart() {

        // Does nothing for the source types that have no error handler.
        if (errorHandler != null) {
            errorHandler.onErrorClicked2();
        }
    }

    /**
     * notify is the caller's isNetSwitch flag. The reminder controller is told the new rate even
     * when the rate is unsupported. panelPresenter is only set in onVideoChanged.
     */
    private boolean applyPlaybackRate(int speed, boolean notify) {
        IPlayRateInfo rateInfo = overlayContext.getPlayerManager().setRate(speed);
        boolean isSetRateSuccess = false;
        if (notify) {
            panelPresenter.onPlayRateChanged(rateInfo, speed, true);
        }
        // A rate counts as applied only when the player returns rate info whose unsupported type
        // is 0. A null result means failure.
        if ((rateInfo != null) && (rateInfo.unSupportedType() == 0)) {
            isSetRateSuccess = true;
        }
        LogUtils.d(this.logTag, "isSetRateSuccess=", isSetRateSuccess);
        return isSetRateSuccess;
    }
}
