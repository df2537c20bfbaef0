package com.norlelor.video.app.epg.home.eldermode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.norlelor.tv.voice.service.VoiceManager;
import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.actionpolicy.PageActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardBody;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.LayoutManager;
import com.norlelor.video.app.epg.ads.preload.StartAdRequestTask;
import com.norlelor.video.app.epg.ads.startup.StartScreenAdManager;
import com.norlelor.video.app.epg.ads.startup.StartupBitmapHelper;
import com.norlelor.video.app.epg.ads.startup.StartupPresenter;
import com.norlelor.video.app.epg.child.ChildPluginManager;
import com.norlelor.video.app.epg.home.ExitAppManager;
import com.norlelor.video.app.epg.home.NormalModeActivityProxy;
import com.norlelor.video.app.epg.home.VoiceHomeProxy;
import com.norlelor.video.app.epg.home.base.PingbackActionPolicy2;
import com.norlelor.video.app.epg.home.childmode.ChildModeActivityProxy;
import com.norlelor.video.app.epg.home.childmode.ChildModeViewHandler;
import com.norlelor.video.app.epg.home.childmode.HomeModePingBackUtils;
import com.norlelor.video.app.epg.home.childmode.PickModeDialogNew;
import com.norlelor.video.app.epg.home.childmode.QuitApkDialog;
import com.norlelor.video.app.epg.home.component.card.HomeBannerCard;
import com.norlelor.video.app.epg.home.component.card.HomeCardB;
import com.norlelor.video.app.epg.home.component.item.CarouselItem;
import com.norlelor.video.app.epg.home.component.item.FocusedPlayItem;
import com.norlelor.video.app.epg.home.component.item.FocusedPlayView;
import com.norlelor.video.app.epg.home.component.item.FocusedPreviewItem;
import com.norlelor.video.app.epg.home.component.item.FocusedPreviewItemView;
import com.norlelor.video.app.epg.home.component.item.NCarouselView;
import com.norlelor.video.app.epg.home.component.item.SmallWindowItem2;
import com.norlelor.video.app.epg.home.component.item.SmallWindowSourceItem;
import com.norlelor.video.app.epg.home.component.item.SmallWindowSourceView;
import com.norlelor.video.app.epg.home.component.item.SmallWindowView;
import com.norlelor.video.app.epg.home.data.constants.HomeConstants;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.app.epg.home.data.hdata.TaskExecutor;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.eldermode.bottom.ElderModeBottomItem;
import com.norlelor.video.app.epg.home.eldermode.bottom.ElderModeBottomView;
import com.norlelor.video.app.epg.home.eldermode.bottom.ElderModeCard;
import com.norlelor.video.app.epg.home.eldermode.exit.ElderModeExitAppDialog;
import com.norlelor.video.app.epg.home.eldermode.loading.ElderModeLoadingController;
import com.norlelor.video.app.epg.home.eldermode.model.ElderModeFlag;
import com.norlelor.video.app.epg.home.eldermode.presenter.ElderModeActionBarPresenter;
import com.norlelor.video.app.epg.home.eldermode.presenter.ElderModeStatusPresenter;
import com.norlelor.video.app.epg.home.eldermode.timesharing.LastWatchProgramMgr;
import com.norlelor.video.app.epg.home.eldermode.timesharing.TimeSharingPlayUtils;
import com.norlelor.video.app.epg.home.logo.presenter.ILogoPresenter;
import com.norlelor.video.app.epg.home.widget.menufloatlayer.ui.MenuFloatLayerWindow;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.keyevent.KeyEventDispatcher;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.VipReceiveHelper;
import com.norlelor.video.lib.share.device.DeviceCheckManager;
import com.norlelor.video.lib.share.local.store.GiftManager;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchAnimController;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;
import com.norlelor.video.lib.share.ifimpl.stub.EmptyServiceImpl;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.HomeUpgradeManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.WeakUpgradeCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.live.OprLiveScreenHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.live.OprLiveScreenMode;
import com.norlelor.video.lib.share.modulemanager.api.IMsgApi;
import com.norlelor.video.lib.share.modulemanager.creator.AIWatchCreator;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.network.NetworkChecker;
import com.norlelor.video.lib.share.network.NetworkPrompt;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.priorpop.PopNodeFactory;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.privacy.PrivacyPolicyDialog;
import com.norlelor.video.lib.share.privacy.PrivacyPolicyPreference;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.UikitEngineFactory;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.card.PlaceholderCard;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ErrorEvent;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightListener;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimViewFinder;
import com.norlelor.video.lib.share.uikit2.item.BottomLogoItem;
import com.norlelor.video.lib.share.uikit2.loader.impl.PageStateDispatcher;
import com.norlelor.video.lib.share.uikit2.loader.impl.ProcessorRegistry;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.uikit2.view.ButtomQiyiLogoItemView;
import com.norlelor.video.lib.share.utils.ExitUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.pushservice.MsgDatabaseManager;
import com.gitvfoxconn.video.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 长辈模式的代理类
 */
public class ElderModeActivityProxy extends VoiceHomeProxy implements View.OnClickListener, View.OnFocusChangeListener, IElderModeView
{
    private static final String TAG = "ElderModeActivityProxy";

    private static final String quitCoverPath = DynamicResConstants.EPG_MODE_CHANGE_DIR + File.separator
            + "epg_elder_mode_quit_cover.jpg";

    private ElderModeBaseActivity elderView;

    /**
     * 长辈模式大View
     */
    private BlocksView blocksView;

    private CardFocusHelper cardFocusHelper;

    private NetworkPrompt networkPrompt;

    private IElderModePresenter dataLoader;

    private PickModeDialogNew pickModeDialog;

    private ILogoPresenter homeTabHelper;
    private ElderModeActionBarPresenter focusHelper;

    private ElderModeActionPolicy elderActionPolicy;

    // 菜单浮层
    private MenuFloatLayerWindow menuFloatLayerWindow;

    private PingbackActionPolicy2 menuActionPolicy;
    // 判断长辈模式页面是否创建完成
    private boolean mIsPageBuildComplete;

    private UIKitEngine uiKitEngine;

    private QuitApkDialog quitApkDialog;

    private ElderModeLoadingController loadingController;

    private StartupPresenter adPreviewController;

    /**
     * 长辈模式容器
     */
    private FrameLayout container;

    private ElderModeExitAppDialog exitDialog;

    private boolean previewCompleted;

    private boolean pickModeShowing;

    private boolean initialized;

    private boolean shouldRegisterVoiceBar;

    private boolean mDisableLoading = false;
    private OprLiveScreenMode currentScreenMode = OprLiveScreenMode.WINDOWED;

    @Override
	public void attachView(Activity activity, FrameLayout homeViewRoot) {
    	// The data bus is initialized before the startup error listener registers on it.
    	super.attachView(activity, homeViewRoot);

    	LogUtils.d(TAG, "attach");
        this.activity = activity;
        this.container = homeViewRoot;
        elderView = new ElderModeBaseActivity(activity, homeViewRoot);
        ExtendDataBus.getInstance().init();
        registerStartupErrorListener();
    }

    /**
     * Order matters. The layout is inflated before initBlocksView looks up the view. blocksView
     * must exist before initCardFocusHelper reads its margins and initUIKit binds it. uiKitEngine
     * must exist before initFocusManagement builds the presenter. dataLoader must exist before
     * loadStartupData can call loadData.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
    	super.onCreate(bundle);
        LogUtils.d(TAG, "onCreate");

        elderView.onCreate(bundle);

        LayoutInflater.from(activity).inflate(R.layout.epg_activity_home_elder_mode, container);

        GetInterfaceTools.getIBackgroundManager().setBackground(getActivity(),
                GetInterfaceTools.getIBackgroundManager().getElderDefaultDrawable());

        parseIntentExtras(activity.getIntent());

        // 注册启动时的优先级弹窗
        initUpgradeChecks();
        // Opened under the "ELDER" key; onDestroy destroys it under the same key.
        UikitEventDispatcher.getInstance().init("ELDER");
        initAIWatchCallbacks();

        // When the intent disables the preview, the finish callback is called at once with (false,
        // 0). This still sets previewCompleted and notifies AIWatch, so the sticky event can fire
        // after the page loads. mIsPageBuildComplete is still false here, so nothing is posted
        // yet.
        if (mDisablePreview) {
            LogUtils.i(TAG, "app not direct start up, not show ad");
            previewListener.onFinished(false, 0);
        } else {
            startPreloadThread();
            initAdPreview();
        }

        initBlocksView();
        initCardFocusHelper();
        initUIKit();
        initFocusManagement();
        initLoadingController();

        loadStartupData();

        ExtendDataBus.getInstance().register(screenModeListener);

        subscribeHomeObservable();

        // Set last, so the first onResume after onCreate does not register the startup error
        // listener a second time.
        LastWatchProgramMgr.clearLastWatchProgram();
        initialized = true;
    }

    private void startPreloadThread() {
        new Thread(new StartAdRequestTask()).start();
    }

    private void initAdPreview() {
        adPreviewController = new StartupPresenter(activity, container, previewListener);
    }

    /**
     * 初始化AIWatch动画展示的回调
     */
    private void initAIWatchCallbacks() {
        AIWatchCreator.getAIWatchProvider().init(activity, container, new AIWatchAnimController() {
            @Override
            public void startAnim(AIWatchUtils.AnimType animType) {
                ExtendDataBus.getInstance().postValue(new ElderModeFlag(true));
            }

            @Override
            public void resumeAnim(AIWatchUtils.AnimType animType) {
                ExtendDataBus.getInstance().postValue(new ElderModeFlag(false));
            }
        });
    }

    /**
     * Shared by the direct-start ad and the skipped-preview path. It meets onDataLoaded on two
     * flags: previewCompleted is set here and mIsPageBuildComplete is set there. Whichever side
     * finishes second sees the other flag true and posts the delayed sticky event. It is a field
     * initializer, so it already exists when onCreate calls it.
     */
    private StartupPresenter.StartupStateCallback previewListener = new StartupPresenter.StartupStateCallback() {

        @Override
        public void onFinished(boolean forced, int displayTimeSecs) {
            LogUtils.i(TAG, "preview show completed");
            previewCompleted = true;
            if (mIsPageBuildComplete) {
                postDelayedStickyEvent();
            }
            if (null != adPreviewController) {
                // Dropping the presenter stops dispatchKeyEvent from offering keys to the ad once
                // it has finished.
                adPreviewController.setStateCallback(null);
                adPreviewController = null;
            }
            AIWatchCreator.getAIWatchProvider().onHomeTabBuildComplete(null);
        }
    };

    /**
     * 注册启动错误事件监听
     */
    private void registerStartupErrorListener() {
        // The initialized flag stops a double registration. attachView registers first, and
        // onCreate only sets the flag true at its end, so the onResume right after onCreate skips
        // this. onPause clears the flag and unregisters, so every later onResume registers again.
        if (!initialized) {
            ExtendDataBus.getInstance().register("start_up_error_event", startupErrorListener);
        }
    }

    private UpdateActionBarListener updateActionBarListener = new UpdateActionBarListener();
    private StartupErrorListener startupErrorListener = new StartupErrorListener();
    private UpgradeListener upgradeListener = new UpgradeListener();
    private DynamicRequestListener dynamicRequestListener = new DynamicRequestListener();
    private DeviceCheckListener deviceCheckListener = new DeviceCheckListener();
    private final ScreenModeListener screenModeListener = new ScreenModeListener();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 初始化CardFocusHelper
     */
    private void initCardFocusHelper() {
        // Uses focus-helper version 2.
        cardFocusHelper = CardFocusHelper.create(activity.findViewById(R.id.card_focus));
        cardFocusHelper.setVersion(2);
        // 按BlocksView的上外边距设置焦点框的不可见上边距
        ViewGroup.LayoutParams layoutParams = blocksView.getLayoutParams();
        // Only margin-type layout params carry a top margin. Other types leave the helper's
        // invisible top margin unset.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int topMargin = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
            cardFocusHelper.setInvisibleMarginTop(topMargin);
        }
    }

    /**
     * 初始化数据加载、状态栏和顶部actionbar，并关联焦点监听
     */
    private void initFocusManagement() {
        dataLoader = new ElderModePresenter(this, uiKitEngine);
        dataLoader.registerDataListener();

        homeTabHelper = new ElderModeStatusPresenter(container, activity);

        focusHelper = new ElderModeActionBarPresenter(activity, container);
        // Pressing up from the page moves focus to the action bar.
        blocksView.setNextFocusUpId(focusHelper.getFocusId());
        focusHelper.addFocusChangeListener(this);
        if (homeTabHelper instanceof ElderModeStatusPresenter) {
            focusHelper.addFocusChangeListener(((ElderModeStatusPresenter)homeTabHelper).getFocusChangeListener());
        }
    }

    /**
     * 初始化长辈模式大view
     */
    private void initBlocksView() {
        blocksView = (BlocksView) container.findViewById(R.id.elder_epg_page);
        // 60 is passed through ResourceUtil.getPx before being used as the top padding.
        blocksView.setPadding(0, ResourceUtil.getPx(60), 0, 0);

        WaveAnimViewFinder.getInstance().removeWaveAnimViewIfAdd(activity);
    }

    private void initUIKit() {
        uiKitEngine = UikitEngineFactory.createEngine(activity);
        uiKitEngine.bindView(blocksView);
        // 注册自定义的卡片和item类型
        uiKitEngine.getUIKitBuilder().registerSpecialItem(214, CarouselItem.class,
                NCarouselView.class);
        uiKitEngine.getUIKitBuilder().registerSpecialCard(108, HomeBannerCard.class);
        uiKitEngine.getUIKitBuilder().registerSpecialItem(248, SmallWindowSourceItem.class,
                SmallWindowSourceView.class);
        uiKitEngine.getUIKitBuilder().registerSpecialItem(246, SmallWindowItem2.class, SmallWindowView.class);
        uiKitEngine.getUIKitBuilder().registerSpecialCard(120, HomeCardB.class);
        uiKitEngine.getUIKitBuilder().registerSpecialCard(4000, ElderModeCard.class);
        uiKitEngine.getUIKitBuilder().registerSpecialItem(2036,
                ElderModeBottomItem.class, ElderModeBottomView.class);

        uiKitEngine.getUIKitBuilder().registerSpecialCard(1011, PlaceholderCard.class);

        // 底部QiyiLogo
        uiKitEngine.getUIKitBuilder().registerSpecialItem(2027,
                BottomLogoItem.class, ButtomQiyiLogoItemView.class);

        uiKitEngine.getUIKitBuilder().registerSpecialItem(270, FocusedPlayItem.class, FocusedPlayView.class);

        uiKitEngine.getUIKitBuilder().registerSpecialItem(283, FocusedPreviewItem.class, FocusedPreviewItemView.class);

        // Registers the time-sharing items on the same engine before the action policies are
        // added.
        TimeSharingPlayUtils.registerSpecialItems(uiKitEngine);

        elderActionPolicy = new ElderModeActionPolicy(uiKitEngine);
        uiKitEngine.getPage().registerActionPolicy(elderActionPolicy);
        menuActionPolicy = new PingbackActionPolicy2(uiKitEngine.getPage(), blocksView);
        uiKitEngine.getPage().registerActionPolicy(menuActionPolicy);

        // Called after both policies are registered, with center focus placement.
        setFocusMode(uiKitEngine, blocksView, true, false);
    }

    /**
     * The page's action policy is cast to PageActionPolicy, so any other policy type throws
     * ClassCastException. Center mode turns off keep-focus-on-top, and edge mode turns it on.
     */
    private void setFocusMode(UIKitEngine uikitEngine, BlocksView blocksView, boolean isCenterMode, boolean hasAd) {
        PageActionPolicy pageActionPolicy = (PageActionPolicy) uikitEngine.getPage().getActionPolicy();
        if (!isCenterMode) {
            blocksView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_EDGE);
            pageActionPolicy.keepFocusOnTop(true);
        } else {
            blocksView.setFocusPlace(LayoutManager.FocusPlace.FOCUS_CENTER);
            pageActionPolicy.keepFocusOnTop(false);
        }
    }

    private boolean mDisablePreview = false;

    /**
     * A null intent leaves both flags as they were; each extra defaults to false. onNewIntent2
     * parses again from activity.getIntent().
     */
    private void parseIntentExtras(Intent intent) {
        if (null != intent) {
            mDisableLoading = intent.getBooleanExtra("disable_start_loading", false);
            mDisablePreview = intent.getBooleanExtra("disable_start_preview", false);
            LogUtils.i(TAG, "intent mDisablePreview = ", mDisablePreview, ", mDisableLoading = ", mDisableLoading);
        }
    }

    /**
     * Page data is requested only once device authorization is valid. Otherwise the request waits
     * for "device_check_event_finished".
     */
    private void loadStartupData() {
        GetInterfaceTools.getStartupDataLoader().forceLoad(true);
        if (DeviceCheckManager.getInstance().isAuthorizationValid()) {
            LogUtils.i(TAG, "device check isValid, elder mode start request data!");
            requestElderData();
        } else {
            ExtendDataBus.getInstance().register("device_check_event_finished", deviceCheckListener);
        }
    }

    /**
     * 设备授权检测完毕后请求长辈模式页面数据
     */
    private void requestElderData() {
        // An empty or null configured page id falls back to "394". The id is set on
        // ProcessorRegistry before loadData, so processors see it when data arrives.
        String elderPageId = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getElderModePageId();
        if (StringUtils.isNullOrEmpty(elderPageId)) {
            // 未配置时使用默认页面id
            elderPageId = "394";
        }
        ProcessorRegistry.getInstance().setPageId(elderPageId);
        dataLoader.loadData(elderPageId);
    }

    /**
     * 订阅首页事件，收到时弹出模式选择框
     */
    private void subscribeHomeObservable() {
        // Each focusChanged emission opens the mode picker. The subscription is disposed in
        // onDestroy.
        disposables.add(HomeObservableManager.getInstance().focusChanged.create()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean v) throws Exception {
                        showPickModeDialog();
                    }
                }, HomeObservableManager.errorConsumer()));
    }

    @Override
    public void onStart()
    {
    	super.onStart();
        LogUtils.d(TAG, "onStart");
        elderView.onResume();
        uiKitEngine.start();
        ActivityLifeCycleDispatcher.getInstance().dispatchStart();

        HomeObservableManager.getInstance().showLeftTab();

        dataLoader.addScreenSaverListener();

        // 记录当前tab来源为长辈模式
        PingBackUtils.setTabSrc("tab_\u957f\u8f88");
        homeTabHelper.onStart();
        focusHelper.onStart();
    }

    @Override
    public void onResume()
    {
    	super.onResume();
        LogUtils.d(TAG, "onResume");
        // Re-reports the focused position to the menu pingback policy and resets its ad records on
        // every resume.
        if (menuActionPolicy != null && blocksView != null) {
            View focusView = blocksView.getFocusView();
            if (focusView != null) {
                int position = blocksView.getViewPosition(focusView);
                menuActionPolicy.onFocusPositionChanged(blocksView, position, true);
            }
            menuActionPolicy.resetAdRecords();
        }
        elderView.onStart();

        PriorityPopManager.getInstance().onHomeResume();

        registerStartupErrorListener();
        // 更新actionBar状态监听
        ExtendDataBus.getInstance().register("update_action_bar", updateActionBarListener);
        // 注册检测升级的事件
        ExtendDataBus.getInstance().register("start_up_upgrade_event", upgradeListener);
        ExtendDataBus.getInstance().register("dynamic_request_completed", dynamicRequestListener);
        // 监听网络变化
        if (null == networkPrompt) {
            networkPrompt = new NetworkPrompt(activity);
        }
        // A new weak listener is registered on each resume. onPause unregisters it.
        networkPrompt.registerNetworkListener(new WeakNetworkListener(this));

        ActivityLifeCycleDispatcher.getInstance().dispatchResume();

        HomeObservableManager.getInstance().showUpTab();

        // Set true on resume and false on pause. Here it is read only for logging.
        shouldRegisterVoiceBar = true;
        logVoiceRegistration();

        // 运营商逻辑
        if (Project.getInstance().getBuild().isOperatorVersion()) {
            VipReceiveHelper.queryGoldenVipReceive();
            GetInterfaceTools.getOperatorFeatureCenter().registerCheckObserver(activity);
            GetInterfaceTools.getOperatorFeatureCenter().registerAlertObserver(activity);
            if (Project.getInstance().getBuild().isSupportThirdAuth()) {
                GetInterfaceTools.getOperatorFeatureCenter().registerAuthComplete(activity);
            }
            if (GetInterfaceTools.getOperatorFeatureCenter().isSupportRemoveCard()) {
                GetInterfaceTools.getOperatorFeatureCenter().registerRemoveCardObserver(activity);
            }
        }
        if (Project.getInstance().getBuild().isSupportVoice()) {
            VoiceManager.instance().onActivityResume(activity);
        }

        dataLoader.onResume();
        // 更新actionBar状态
        focusHelper.onStateChanged(false);
        PageStateDispatcher.getInstance().setHomeActive(true);
        AIWatchCreator.getAIWatchProvider().onAIWatchResume();
    }

    private void onNetworkConnected(boolean isNetworkChanged) {
        dataLoader.onNetworkChanged(isNetworkChanged);
    }

    @Override
    public void onPause()
    {
    	super.onPause();
        LogUtils.d(TAG, "onPause");

        // Cleared so the next onResume registers the startup error listener again; it is
        // unregistered below.
        initialized = false;

        PriorityPopManager.getInstance().onHomePause();

        ExtendDataBus.getInstance().unRegister("update_action_bar", updateActionBarListener);
        ExtendDataBus.getInstance().unRegister("start_up_error_event", startupErrorListener);
        ExtendDataBus.getInstance().unRegister("start_up_upgrade_event", upgradeListener);
        ExtendDataBus.getInstance().unRegister("dynamic_request_completed", dynamicRequestListener);
        if (null != networkPrompt) {
            networkPrompt.unregisterNetworkListener();
        }

        ActivityLifeCycleDispatcher.getInstance().dispatchPause();

        HomeObservableManager.getInstance().showDownTab();
        shouldRegisterVoiceBar = false;
        if (Project.getInstance().getBuild().isSupportVoice()) {
            VoiceManager.instance().onActivityPause(activity);
        }
        if (Project.getInstance().getBuild().isOperatorVersion()) {
            GetInterfaceTools.getOperatorFeatureCenter().unRegisterCheckObserver(activity);
            GetInterfaceTools.getOperatorFeatureCenter().unRegisterAlertObserver(activity);
            if (Project.getInstance().getBuild().isSupportThirdAuth()) {
                GetInterfaceTools.getOperatorFeatureCenter().unRegisterAuthComplete(activity);
            }
            if (GetInterfaceTools.getOperatorFeatureCenter().isSupportRemoveCard()) {
                GetInterfaceTools.getOperatorFeatureCenter().unRegisterRemoveCardObserver(activity);
            }
        }
        dataLoader.onStop();

        focusHelper.onSwitchFinished();
        AIWatchCreator.getAIWatchProvider().onAIWatchPause();
    }

    @Override
    public void onStop()
    {
    	super.onStop();
        LogUtils.d(TAG, "onStop");
        HomeModePingBackUtils.sendTabChangePingBack();

        if (menuActionPolicy != null && blocksView != null) {
            View focusView = blocksView.getFocusView();
            BlocksView.ViewHolder holder = blocksView.getViewHolder(focusView);
            menuActionPolicy.onFocusLost(blocksView, holder);
        }
        elderView.onPause();
        uiKitEngine.stop();

        ActivityLifeCycleDispatcher.getInstance().dispatchStop();

        HomeObservableManager.getInstance().showRightTab();

        dataLoader.onPause();

        PageStateDispatcher.getInstance().setHomeActive(false);
        AIWatchCreator.getAIWatchProvider().onAIWatchStop();
        homeTabHelper.onPause();
        focusHelper.onStop();
    }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        mDisableLoading = false;
        elderView.onDestroy();
        uiKitEngine.destroy();
        releaseServices();

        // Action policies are unregistered after the engine is destroyed, and only when a page
        // still exists.
        if (uiKitEngine.getPage() != null) {
            uiKitEngine.getPage().unregisterAllActionPolicy();
        }
        if (cardFocusHelper != null) {
            cardFocusHelper.destroy();
        }

        // A loading screen still shown at destroy is hidden.
        if (loadingController.isLoading()) {
            loadingController.hideLoading();
        }

        StartupBitmapHelper.getInstance().release();

        PriorityPopManager.getInstance().reset();

        ActivityLifeCycleDispatcher.getInstance().dispatchDestroy();

        if (null != disposables && !disposables.isDisposed()) {
            disposables.dispose();
        }
        dataLoader.destroy();

        homeTabHelper.onDestroy();
        focusHelper.release();

    	dismissDialogs();

        // Drops pending delayed work: hiding the loading screen, the build-complete step and the
        // sticky-event post. None of it then runs after destroy.
        mainHandler.removeCallbacksAndMessages(null);

        ExtendDataBus.getInstance().onDestroy();
        UikitEventDispatcher.getInstance().destroy("ELDER");
        // Runs after the Handler is cleared, so a pending postDelayedStickyEvent cannot add the
        // sticky event back once this has run.
        EventBus.getDefault().removeAllStickyEvents();

        closeDatabase();

        AIWatchCreator.getAIWatchProvider().onAIWatchDestroy();

        // Reset so a new page waits for its own onDataLoaded before posting the sticky event.
        mIsPageBuildComplete = false;
    }

    /**
     * Each dialog is dismissed and its reference cleared, so no dialog outlives the proxy.
     */
    private void dismissDialogs() {
         if (pickModeDialog != null)
         {
             pickModeDialog.dismiss();
             pickModeDialog = null;
         }

         if (quitApkDialog != null)
         {
             quitApkDialog.dismiss();
             quitApkDialog = null;
         }
    }

    private void closeDatabase() {
        // 关闭推送消息数据库
        MsgDatabaseManager.getInstance(activity).closeDatabase();
        GiftManager.getInstance().release();
    }

    /**
     * 返回的时候判断当前焦点是否在顶部，不在则移回顶部
     */
    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
        if (loadingController.isLoading()) {
            loadingController.stopAnimation();
            switchByLastProxyType();
        } else {
        	LogUtils.d(TAG, "onBackPressed>> hasFocus:", blocksView.hasFocus(), " ,getFocusPosition:",blocksView.getFocusPosition());

            if (!OffLightListener.getInstance().dismissIfShowing()) {
                if (uiKitEngine != null) {
                    List<Card> cards = uiKitEngine.getPage().getCards();
                    if (cards != null && cards.size() > 1 && (
                            (!blocksView.hasFocus()
                            || (blocksView.getAdapter() != null
                            && blocksView.getAdapter().getItemViewType(0) == 2006
                            && blocksView.getFocusPosition() != 1)
                            || (blocksView.getAdapter() != null
                            && blocksView.getAdapter().getItemViewType(0) != 2006
                            && blocksView.getFocusPosition() != 0)))) {
                        scrollFocusToTop();
                        return;
                    }
                }

                // Non-home builds offer the exit dialog. Home builds only offer the mode picker.
                if (!Project.getInstance().getBuild().isHomeVersion()) {
                    showExitDialog();
                } else {
                    showPickModeDialog();
                }
            }
        }
    }

    /**
     * 将焦点移回页面顶部，首个item类型为2006时顶部焦点位置为1
     */
    private void scrollFocusToTop() {
        // Does nothing on an empty view. Each focus case returns early only if the page is already
        // on top. Otherwise it falls through to backToTop(0) and the scroll-to-top pingback.
        if (blocksView.getCount() > 0) {
            if (blocksView.hasFocus() && blocksView.getAdapter() != null
                    && blocksView.getAdapter().getItemViewType(0) == 2006
                    && blocksView.getFocusPosition() != 1) {
                LogUtils.d(TAG, "mBlocksView has focus, back focus to top!");
                if (uiKitEngine.getPage().isOnTop()) {
                    blocksView.setFocusPosition(1);
                    blocksView.requestFocus();
                    return;
                }
            }

            if (blocksView.hasFocus() && blocksView.getAdapter() != null
                    && blocksView.getAdapter().getItemViewType(0) != 2006
                    && blocksView.getFocusPosition() != 0) {
                LogUtils.d(TAG, "mBlocksView has focus, back focus to top!");
                if (uiKitEngine.getPage().isOnTop()) {
                    blocksView.setFocusPosition(0);
                    blocksView.requestFocus();
                    return;
                }
            }

            if (!blocksView.hasFocus()) {
                LogUtils.d(TAG, "mBlocksView has no focus, request focus to top!");
                if (blocksView.getAdapter() != null
                        && blocksView.getAdapter().getItemViewType(0) == 2006) {
                    blocksView.setFocusPosition(1);
                } else {
                    blocksView.setFocusPosition(0);
                }
                blocksView.requestFocus();
                if (uiKitEngine.getPage().isOnTop()) {
                    return;
                }
            }

            uiKitEngine.getPage().backToTop(0);
            elderActionPolicy.sendScrollTop(blocksView, true);
        }
    }

    @Override
    public String getStatus() {
        return super.getStatus();
    }

    /**
     * Two guards stop dialogs stacking. pickModeShowing covers the window while the dialog is
     * built on the worker thread and is cleared in finally. pickModeDialog stays non-null until
     * onDismiss or dismissDialogs.
     */
    private void showPickModeDialog() {
        if (!pickModeShowing && (pickModeDialog == null)) {
            pickModeShowing = true;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        pickModeDialog = PickModeDialogNew.createDialog().initMode("elder");
                        // Showing is posted to the main thread. It is skipped when the activity is
                        // gone or finishing, or when the status is not "resume".
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                final Activity activity = GalaContextCompatHelper.toActivity(ElderModeActivityProxy.this.activity);
                                if (null == activity || activity.isFinishing() || !getStatus().equals("resume")) {
                                    pickModeDialog = null;
                                    return;
                                }
                                if (null != activity && !activity.isFinishing()) {

                                    if (getStatus().equals("resume")) {
                                        pickModeDialog.setModeClickListener(new ChildModeViewHandler() {

                                            // On this handler, onFocusGained switches to normal
                                            // mode and onFocusLost to child mode, through the
                                            // plugin when the build supports it.
                                            @Override
                                            public void onFocusGained(View view) {
                                                HomeModePingBackUtils.sendModeChangeEquityPingBack("common");
                                                switchToNormalMode(true);
                                            }

                                            @Override
                                            public void onFocusLost(View view) {
                                                HomeModePingBackUtils.sendModeChangeEquityPingBack("kid");
                                                if (Project.getInstance().getBuild().isSupportChildPlugin()) {
                                                    ChildPluginManager.getInstance().start("", activity, "positive");
                                                } else {
                                                    switchToChildMode(true);
                                                }
                                            }

                                            @Override
                                            public void onItemClick(View view) {
                                                QToast.makeText(ElderModeActivityProxy.this.activity, R.string.aready_elder_mode_tip, 3000).show();
                                                HomeModePingBackUtils.sendModeChangeEquityPingBack("aged");
                                                if (loadingController.isLoading()) {
                                                    loadingController.startAnimation();
                                                }
                                            }
                                        });
                                        pickModeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                HomeModePingBackUtils.sendModeChangeEquityPingBack("back");
                                            }
                                        });
                                        pickModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                if (loadingController.isLoading()) {
                                                    loadingController.startAnimation();
                                                }
                                                pickModeDialog = null;
                                            }
                                        });
                                        pickModeDialog.show(ElderModeActivityProxy.this.activity.getFragmentManager(),
                                                PickModeDialogNew.class.getName());
                                        HomeModePingBackUtils.sendModeChangePingBack();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        pickModeShowing = false;
                    }
                }
            }).start();

            // Posted at once, before the dialog exists, in the same way as when the menu opens or
            // the window loses focus.
            ExtendDataBus.getInstance().postValue(new ElderModeFlag(true));
        }
    }

    /**
     * Marks the intent so the next proxy skips the start preview and can tell it came from elder
     * mode. The tip is shown only after the switch finishes.
     */
    private void switchToNormalMode(final boolean isShowSwitchTip) {
        if (activity.getIntent() != null) {
            activity.getIntent().putExtra("disable_start_preview", true);
            activity.getIntent().putExtra("openHomeFrom", "elder_mode");
        }
        getHost().runOnProxy(new NormalModeActivityProxy(), new Runnable() {
            @Override
            public void run() {
                if (isShowSwitchTip) {
                    QToast.makeText(AppRuntimeEnv.get().getApplicationContext(), R.string.switch_to_normal_mode_tip, 3000).show();
                }
                HomeModePingBackUtils.updatePlayerSdkPingbackField();
            }
        });
    }

    /**
     * Also skips the preview. The expand argument becomes the "disable_start_loading" extra.
     */
    private void switchToChildMode(boolean expand) {
        if (activity.getIntent() != null) {
            activity.getIntent().putExtra("disable_start_preview", true);
            activity.getIntent().putExtra("disable_start_loading", expand);
        }
        getHost().runOnProxy(new ChildModeActivityProxy(), new Runnable() {
            @Override
            public void run() {
                HomeModePingBackUtils.updatePlayerSdkPingbackField();
            }
        });
    }

    /**
     * Only "normal_type" and "child_type" switch. Any other value, null included, leaves the page
     * in elder mode.
     */
    private void switchByLastProxyType() {
        String proxyType = GetInterfaceTools.getHomeModeHelper().getLastProxyType();
        if ("normal_type".equals(proxyType)) {
            switchToNormalMode(false);
        } else if ("child_type".equals(proxyType)) {
            switchToChildMode(false);
        }
    }

    private void showExitDialog() {
        // A second Back while the dialog is showing does nothing. The reference is cleared on
        // dismiss, so the next Back builds a new dialog.
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        // elapsedRealtime is monotonic, so the duration pingbacks stay correct if the wall clock
        // changes. The value is in milliseconds.
        final long startTime = SystemClock.elapsedRealtime();
        exitDialog = new ElderModeExitAppDialog(activity);
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exitDialog = null;
                if (loadingController.isLoading()) {
                    loadingController.startAnimation();
                }
            }
        });

        exitDialog.setExitListener(new ElderModeExitAppDialog.ExitAppListener() {
            @Override
            public void onExitClick() {
                HomeModePingBackUtils.sendExitAgedEquityPingBack("exit");
                HomeModePingBackUtils.sendExitAgedDurationPingBack(SystemClock.elapsedRealtime() - startTime);
                exitApp();
            }

            @Override
            public void onExitKey() {
                switchToNormalMode(true);
                HomeModePingBackUtils.sendExitAgedEquityPingBack("switch");
                HomeModePingBackUtils.sendExitAgedDurationPingBack(SystemClock.elapsedRealtime() - startTime);
            }
        });

        exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                HomeModePingBackUtils.sendExitAgedEquityPingBack("back");
                HomeModePingBackUtils.sendExitAgedDurationPingBack(SystemClock.elapsedRealtime() - startTime);
            }
        });
        exitDialog.show();
        HomeModePingBackUtils.sendExitAgedPingBack();
        HomeModePingBackUtils.sendTabChangePingBack();
    }

    /**
     * Player config, startup loading, tasks, screensaver, start ads and processors are stopped or
     * reset before exitCold.
     */
    private void exitApp() {
        if (GetInterfaceTools.isPlayerLoaded()) {
            GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().setHidden(false);
        }
        // 停止启动数据加载
        GetInterfaceTools.getStartupDataLoader().stop();
        TaskExecutor.getInstance().clear();
        ScreenSaverCreator.getIScreenSaver().stop();
        StartScreenAdManager.getInstance().reset();
        ProcessorRegistry.getInstance().clear();
        exitCold();

        PingBack.getInstance().clearDE();
        LocalTimeStore.getInstance().clearCachedEnterMode();
        ThemeManager.getInstance().reset();
        FontManager.getInstance().clear();
    }

    private void exitCold() {
        HomeConstants.mIsStartPreViewFinished = false;
        LogUtils.i(TAG, "appExit:cold exit");
        ExitUtil.clearExitFlags(activity);
        // The complete-exit flag is read after the exit flags are cleared. If it is set, it is
        // saved back as false.
        resetPrivacyFlag(ExitUtil.isCompleteExit(activity));

        ExitAppManager.getInstance().exitAndKill(activity);
    }

    private void resetPrivacyFlag(boolean isCompleteExit) {
        if (isCompleteExit) {
            ExitUtil.saveCompleteExit(activity, false);
        }
    }

    /**
     * Key order matters. The ad preview gets keys first. Feedback keys are seen before the loading
     * check. While loading, every key except BACK is consumed, and BACK returns false so it is not
     * consumed here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 未开启该特性时，输入键和搜索键直接消费
        boolean isOttVersion = GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("sharp_LCH_keycode_INPUT");
        if (!isOttVersion && (event.getKeyCode() == KeyEvent.KEYCODE_TV_INPUT || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
            return true;
        }

        if (adPreviewController != null && adPreviewController.onKeyEvent(event)) {
            return true;
        }

        dispatchFeedbackKey(event);
        if (loadingController.isLoading()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return false;
            } else {
                return true;
            }
        } else {
            if (KeyEventDispatcher.getInstance().dispatchKeyEvent(event)) {
                return true;
            } else if (AIWatchCreator.getAIWatchProvider().isAIWatchPage() && AIWatchCreator.getAIWatchProvider().isAIWatchFullScreen()) {
                return AIWatchCreator.getAIWatchProvider().dispatchKeyEvent(event);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                // Returns false even after the menu opens, so the event is not marked consumed.
                showMenuFloatLayer(event);
                return false;
            }
        }

        return false;
    }
    /**
     * 分发意见反馈的按键事件
     */
    private void dispatchFeedbackKey(KeyEvent event) {
        // Every action except ACTION_DOWN is passed on, so an ordinary press reaches the feedback
        // processor once, on release, and counts as user activity.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            GetInterfaceTools.getIFeedbackKeyProcess().dispatchKeyEvent(event, activity);
            GetInterfaceTools.getActiveStateDispatcher().dispatch();
        }
    }

    private void showMenuFloatLayer(KeyEvent event) {
        // Acts only on key down. If the Msg module handles the menu click, no pingback is sent and
        // no layer is opened.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!ModuleManager.getModule("Msg", IMsgApi.class).onMenuClick()) {
                PingBack.getInstance().postPingBackToLongYuan(new
                        PingBackParams()
                        .add("t", "20")
                        .add("rt", "i")
                        .add("r", "menu")
                        .add("block", "menu")
                        .add("rt", "i")
                        .add("rseat", "menu")
                        .add("rpage", "tab_" + HomePingbackSender.getInstance().getTabTitle())
                        .add("count", HomePingbackSender.getInstance().getTabPosition())
                        .build());
                // Only one layer at a time. onDismiss clears the reference, and a press before
                // that only logs an error.
                if (menuFloatLayerWindow == null) {
                    LogUtils.d(TAG, "MenuFloatLayerWindow goto show");
                    menuFloatLayerWindow = new MenuFloatLayerWindow(activity);
                    menuFloatLayerWindow.showAt(container);
                    ExtendDataBus.getInstance().postValue(new ElderModeFlag(true));
                    menuFloatLayerWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            LogUtils.d(TAG, "MenuFloatLayerWindow.dismiss()");
                            // 释放引用
                            menuFloatLayerWindow = null;
                            LogUtils.d(TAG, "MenuFloatLayerWindow set null");
                        }
                    });
                } else {
                    LogUtils.e(TAG, "onMenuKeyPressed, MenuFloatLayerWindow has not been recycled, "
                            , "menuFloatLayerWindow = ", menuFloatLayerWindow);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocused)
    {
    	super.onWindowFocusChanged(hasFocused);
        LogUtils.d(TAG, "onWindowFocusChanged -> ", hasFocused);
        // Gaining focus always posts false. Losing focus posts true only when neither the pick
        // dialog nor the menu is up, because both already posted true when they opened.
        if (hasFocused)
        {
            ExtendDataBus.getInstance().postValue(new ElderModeFlag(false));
        }
        else if (pickModeDialog == null && menuFloatLayerWindow == null)
        {
            ExtendDataBus.getInstance().postValue(new ElderModeFlag(true));
        }
        PageStateDispatcher.getInstance().setHomeActive(hasFocused);
    }

	/**
	 * 焦点发生变化时，将BlocksView向上的焦点关联到actionbar
	 */
 	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			LogUtils.i(TAG, "onFocusChange,v.getId()=", v.getId());
			blocksView.setNextFocusUpId(focusHelper.getFocusId());
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent mResultIntent) {
        super.onActivityResult(requestCode, resultCode, mResultIntent);
        LogUtils.d(TAG, "onActivityResult=" + requestCode);
        ActivityLifeCycleDispatcher.getInstance().dispatchActivityResult(requestCode, resultCode, mResultIntent);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
    	super.onNewIntent(intent);
        LogUtils.d(TAG, "onNewIntent");
        if (Project.getInstance().getBuild().isHomeVersion()) {
            scrollFocusToTop();
        }
        if (blocksView != null) {
            blocksView.scrollToTop();
        }
        if (menuFloatLayerWindow != null) {
            menuFloatLayerWindow.dismiss();
        }

        parseIntentExtras(activity.getIntent());
        AIWatchCreator.getAIWatchProvider().onAIWatchNewIntent();
    }

    @Override
    public String getProxyType() {
        return "elder_type";
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * With mDisableLoading set, the controller's loading screen is used. Otherwise the page is
     * filled with a one-card placeholder.
     */
    @Override
    public void showLoading() {
        if (mDisableLoading) {
            loadingController.showLoading();
        } else {
            initLoadingController2();
        }
    }

    private void initLoadingController() {
        loadingController = new ElderModeLoadingController(container);
    }

    /**
     * 以单张加载卡片填充页面
     */
    private void initLoadingController2() {
        ArrayList<CardInfoModel> cardInfoModelList = new ArrayList<CardInfoModel>(1);
        CardInfoModel model = new CardInfoModel();
        // The body is set first because line 1118 reads through getBody(). The card type is 999
        // and its height is 748 after ResourceUtil.getPxShort scaling.
        model.setBody(new CardBody());
        cardInfoModelList.add(model);
        model.setType(999);
        model.getBody().getStyle().setH(ResourceUtil.getPxShort(748));

        PageInfoModel pageInfoModel = new PageInfoModel();
        // The page is built from a singleton list that holds only this card.
        pageInfoModel.setCards(Collections.singletonList(model));

        uiKitEngine.setData(pageInfoModel);
    }

    @Override
    public void showNetworkError() {
        QToast.makeTextAndShow(ResourceUtil.getContext(), R.string.result_no_net, 4000);
    }

    @Override
    public void hideNetworkError() {
        QToast.makeTextAndShow(ResourceUtil.getContext(), R.string.load_data_failed, 4000);
    }

    /**
     * When loading is shown, both runnables wait 1000 ms. Both go to the same main-thread Handler
     * with equal delays, so the loading screen is hidden before the build-complete step runs.
     * Without loading, the delay is 0 and only the build-complete step is posted.
     */
    @Override
    public void onDataLoaded() {
        LogUtils.d(TAG, "showSuccess");
        long delay = 0;
        if (loadingController.isLoading()) {
            delay += 1000L;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingController.hideLoading();
                    QToast.makeText(AppRuntimeEnv.get().getApplicationContext(), R.string.switch_to_elder_mode_tip, 3000).show();
                }
            }, delay);
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Must be set before previewCompleted is checked, so the event is posted here only
                // if the preview has already finished. Otherwise the preview listener posts it
                // later.
                mIsPageBuildComplete = true;
                if (previewCompleted) {
                    postDelayedStickyEvent();
                }

                // Only a direct start requests startup data. A mode switch sets
                // "disable_start_preview" and loads the elder VIP tip instead.
                if (!mDisablePreview) {
                    HomeDataLoader.INSTANCE.requestStartupData();
                    LogUtils.d(TAG, "start up app entry");
                } else {
                	GetInterfaceTools.getActionBarVipTipManager().loadElderVipTip();
                    LogUtils.d(TAG, "change mode entry");
                }
                if (!mDisablePreview) {
                    HomeModePingBackUtils.sendElderPageLoadPingBack2("autostart");
                }

                WaveAnimViewFinder.addWaveAnimViewToDecorViewEnd(activity);
                logVoiceRegistration();
            }
        }, delay);

    }

    /**
     * Runs 1500 ms after both the preview and the page build have finished. onDestroy removes a
     * pending post before it clears sticky events.
     */
    private void postDelayedStickyEvent() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().postSticky(new EmptyServiceImpl());
            }
        }, 1500L);
    }

    /**
     * Only logs the state that voice bar registration depends on. It registers nothing.
     */
    private void logVoiceRegistration() {
        boolean isPickModel = pickModeDialog != null ? pickModeDialog.isVisible() : false;
        boolean isMenu = menuFloatLayerWindow != null ? menuFloatLayerWindow.isShowing() : false;
        LogUtils.d(TAG, "registerVoicePage>BuildConfig.IS_OPR = ", false,
                " ;currentScreenMode != OprLiveScreenMode.FULLSCREEN = ", currentScreenMode != OprLiveScreenMode.FULLSCREEN,
                " ;mLoadingController.isShowLoading()= ", loadingController.isLoading() + " ;mIsPageBuildComplete = ",
                mIsPageBuildComplete, " ;mShouldRegistVoiceBar = ", shouldRegisterVoiceBar,
                " ;mPickModeDialog.isVisible() =", isPickModel + " ;isMenuVisible = ", isMenu);
    }

    public void releaseServices() {
        ExtendDataBus.getInstance().unRegister(screenModeListener);
    }

    /**
     * init() runs before any node is registered. The privacy node is added only when the policy is
     * not yet agreed. On non-home builds, 1800000 ms is 30 × 60 × 1000.
     */
    private void initUpgradeChecks() {
        PriorityPopManager.getInstance().init();
        if (!PrivacyPolicyPreference.isPolicyPassed(activity)) {
            PriorityPopManager.getInstance().register(PopNodeFactory.newPendingNode("private_policy"));
        }
        if (Project.getInstance().getBuild().isHomeVersion()) {
            PriorityPopManager.getInstance().register(PopNodeFactory.newActiveNode("force_upgrade"));
        } else {
            // 强制升级弹窗间隔30分钟
            PriorityPopManager.getInstance().register(PopNodeFactory.newPendingNode("force_upgrade", 1800000L));
        }
        PriorityPopManager.getInstance().register(PopNodeFactory.newQueuedNode("normal_upgrade"));
    }

    /**
     * 设备检测完成后请求数据
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN, sticky = true)
    private class DeviceCheckListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String event) {
            LogUtils.i(TAG, "device check success, elder mode start request data!");
            ExtendDataBus.getInstance().unRegister("device_check_event_finished", deviceCheckListener);
            requestElderData();
        }
    }

    /**
     * 更新actionBar状态
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN, sticky = true)
    private class UpdateActionBarListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String event) {
            if (focusHelper != null) {
                focusHelper.refreshActionBar();
            }
        }
    }

    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class ScreenModeListener implements IDataBus.DataChangeListener<OprLiveScreenHolder> {
        @Override
        public void onChanged(OprLiveScreenHolder data) {
        }
    }

    /**
     * 启动错误监听
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN, sticky = true)
    private class StartupErrorListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String event) {
            ErrorEvent errorEvent = DeviceCheckManager.getInstance().getErrorEvent();
            LogUtils.i(TAG, "receive start up event = ", errorEvent);
            NetworkChecker.getInstance().dispatchErrorEvent(errorEvent, activity);
        }
    }

    /**
     * 版本升级
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN, sticky = true)
    private class UpgradeListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String event) {
            LogUtils.d(TAG, "receive upgrade event");
            HomeUpgradeManager.showDialogAndStartDownload(true, activity, false, new ExitOnUpgradeCallback(ElderModeActivityProxy.this));
        }
    }

    /**
     * 动态配置请求完成
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN, sticky = true)
    private class DynamicRequestListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String event) {
            // 保存下次启动的模式
            GetInterfaceTools.getHomeModeHelper().saveNextStartModeToSp("elder_type");
            // The privacy dialog is handed to the priority queue under "private_policy" with
            // status 1, not shown directly.
            if (GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getEnablePrivacyPolicy()) {
                PriorityPopManager.getInstance().setRunnableAndStatus("private_policy", new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "receive policy event");
                        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
                        dialog.tryShow();
                    }
                }, 1);
            }
            // 运营商打开apk弹框逻辑
            if (Project.getInstance().getBuild().isOperatorVersion()
                    && GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getOpenApkAlertEnable()) {
                int strategy = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getOpenApkAlertStrategy();
                // Only strategy 1 posts the sticky open-APK alert event. Other values post
                // nothing.
                if (strategy == 1) {
                    ExtendDataBus.getInstance().postStickyName("alert_openapk_event");
                }
            }
        }
    }

    /**
     * 确认升级后退出应用
     */
    static class ExitOnUpgradeCallback extends WeakUpgradeCallback<ElderModeActivityProxy> {

        ExitOnUpgradeCallback(ElderModeActivityProxy elderModeActivityProxy) {
            super(elderModeActivityProxy);
        }

        @Override
        protected void dispatchCancel(ElderModeActivityProxy activity) {
        }

        @Override
        protected void dispatchConfirm(ElderModeActivityProxy activity) {
            activity.exitApp();
        }
    }

    /**
     * Static, with a weak reference, so the network prompt does not keep the proxy alive. Events
     * after the proxy is collected are ignored.
     */
    private static class WeakNetworkListener implements NetworkPrompt.INetworkStateListener {

        private WeakReference<ElderModeActivityProxy> activityRef;

        public WeakNetworkListener(ElderModeActivityProxy activity) {
            activityRef = new WeakReference<ElderModeActivityProxy>(activity);
        }

        @Override
        public void onConnected(boolean isChanged) {
            ElderModeActivityProxy activity = activityRef.get();
            LogUtils.d(TAG, "onConnected! isChanged = ", isChanged);
            if (activity != null) {
                activity.onNetworkConnected(isChanged);
            }
        }
    }
}
