package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norlelor.task.GalaTask;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.KeyWordType;
import com.norlelor.video.apm.base.Apm;
import com.norlelor.video.app.epg.ads.exit.ExitAppDialog;
import com.norlelor.video.app.epg.ads.preload.StartAdRequestTask;
import com.norlelor.video.app.epg.ads.startup.StartScreenAdManager;
import com.norlelor.video.app.epg.ads.startup.StartupBitmapHelper;
import com.norlelor.video.app.epg.ads.startup.StartupPresenter;
import com.norlelor.video.app.epg.debug.DebugConfig;
import com.norlelor.video.app.epg.feature.EpgFeatureHelper;
import com.norlelor.video.app.epg.giantad.GiantScreenAdManager;
import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.component.record.MultiCardRecord;
import com.norlelor.video.app.epg.home.base.HomeController;
import com.norlelor.video.app.epg.home.data.DynamicDataHolder;
import com.norlelor.video.app.epg.home.data.constants.HomeConstants;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataManager;
import com.norlelor.video.app.epg.home.data.hdata.task.StartTaskRunnable;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.home.setting.HomeOperatePingbackHelper;
import com.norlelor.video.app.epg.home.actionbar.DetailTabPage;
import com.norlelor.video.app.epg.home.actionbar.TabPage;
import com.norlelor.video.app.epg.home.tabpage.HomeTabPageHelper;
import com.norlelor.video.app.epg.home.widget.menufloatlayer.ui.MenuFloatLayerWindow;
import com.norlelor.video.app.epg.home.widget.pager.ScrollViewPager;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabAdapter;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabLayout;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItem;
import com.norlelor.video.app.epg.home.widget.tabtip.TabTipManager;
import com.norlelor.video.app.epg.home.widget.vipFloatingLayer.VipFloatingLayerData;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.app.epg.newgiantad.NewGiantAdFloatingLayerController;
import com.norlelor.video.app.epg.openapk.OpenApkModeManager;
import com.norlelor.video.app.epg.startup.StartUpCostInfoProvider;
import com.norlelor.video.app.iptv.IptvHelper;
import com.norlelor.video.lib.framework.core.action.ActionManager;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.airecommend.InsertCardUtils;
import com.norlelor.video.lib.share.apkchannel.tob.ForegroundChecker;
import com.norlelor.video.lib.share.autostart.AutoStartHelper;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.common.base.IntentWrapper;
import com.norlelor.video.lib.share.common.keyevent.KeyEventDispatcher;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.common.widget.actionbar.ActionBarCacheManager;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.FocusThemeUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.VipReceiveHelper;
import com.norlelor.video.lib.share.data.albumprovider.AlbumProviderApi;
import com.norlelor.video.lib.share.device.DeviceCheckManager;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchAnimController;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;
import com.norlelor.video.lib.share.ifimpl.stub.EmptyServiceImpl;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.OpenPageBackHelper;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vip.VipApiHelper;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.HomeUpgradeManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.WeakUpgradeCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IScreenSaverStatusDispatcher;
import com.norlelor.video.lib.share.local.store.GiftManager;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.modulemanager.ModuleApiHelper;
import com.norlelor.video.lib.share.modulemanager.api.IAIWatchProvider;
import com.norlelor.video.lib.share.modulemanager.api.IMsgApi;
import com.norlelor.video.lib.share.modulemanager.creator.AIWatchCreator;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.multiscreen.MultiScreenManager;
import com.norlelor.video.lib.share.network.NetworkChecker;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdToolItemView;
import com.norlelor.video.lib.share.pingback.ActivityHolder;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.pingback.PingbackReporter;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.priorpop.PopNodeFactory;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.privacy.PrivacyPolicyDialog;
import com.norlelor.video.lib.share.privacy.PrivacyPolicyPreference;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.cache.UikitCacheManager;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ErrorEvent;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightListener;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimView;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimViewFinder;
import com.norlelor.video.lib.share.uikit2.loader.page.PageCacheManager;
import com.norlelor.video.lib.share.uikit2.loader.impl.PageStateDispatcher;
import com.norlelor.video.lib.share.utils.CpuInfoTracker;
import com.norlelor.video.lib.share.utils.DevicesInfo;
import com.norlelor.video.lib.share.utils.ExitUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.GlobalFlags;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.matrix.facade.MatrixHelper;
import com.norlelor.video.module.extend.rx.MmAction;
import com.norlelor.video.module.observables.MmObservables;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.pushservice.MsgDatabaseManager;
import com.norlelor.video.webview.parallel.ParallelEngine;
import com.gitvfoxconn.video.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NormalModeActivityProxy extends VoiceHomeProxy {
    private static final String TAG = "NormalModeActivityProxy";

    private String openHomeFrom;
    private ViewHomeProxy homePageHelper;
    private BroadcastReceiver homeQuitReceiver;
    private HomeTabLayout tabLayout;
    private ScrollViewPager pager;
    private FrameLayout rootView;
    private View placeholderView;
    private CardFocusHelper cardFocusHelper;

    private GlobalDialog exitGlobalDialog = null;
    private boolean isStartUpComplete = false;
    private boolean disablePreview = false;
    private int targetPage = -1;
    private String backStrategy;
    private boolean isPaused = false;
    private boolean isResumed = false;
    private boolean isStopped = false;
    private boolean isActive = false;
    private boolean operatorPaused = false;
    private boolean focusThemeInited = false;
    private View focusedView;
    private MenuFloatLayerWindow menuFloatLayerWindow;
    private ExitAppDialog exitDialogWindow;
    private HomeController homeController;
    private StartupPresenter giantScreenAd;

    private StartUpErrorListener startUpErrorListener = new StartUpErrorListener();
    private ReloadTabListener updateActionBarListener = new ReloadTabListener();
    private UpgradeEventListener startUpUpgradeListener = new UpgradeEventListener();
    private DynamicRequestListener dynamicRequestListener = new DynamicRequestListener();
    private AIWatchTabBuildListener tabBuildListener = new AIWatchTabBuildListener();
    private final CompositeDisposable disposables = new CompositeDisposable();

    private NewGiantAdFloatingLayerController giantAdManager;

    private IScreenSaverStatusDispatcher.IStatusListener screenSaverStatusListener = new IScreenSaverStatusDispatcher.IStatusListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }
    };

    private HandlerThread virtualMainThread;
    private Handler mainHandler;

    /**
     * Lifecycle work runs on a private "Virtual-Main-Flow" looper, so queued steps run one at a
     * time in the order they were sent. The create message is always sent first, so any lifecycle
     * step queued behind it runs only after initHomeContent has returned.
     */
    public NormalModeActivityProxy() {
        virtualMainThread = new HandlerThread("Virtual-Main-Flow");
        virtualMainThread.start();
        mainHandler = new HomeMessageHandler(virtualMainThread.getLooper());
    }

    @Override
    public void attachView(Activity hostContext, FrameLayout rootContainer) {
        LogUtils.i(TAG, "[start performance] homeActivity attach");
        Intent intent = IntentWrapper.wrapIntent(hostContext.getIntent());
        // 0: parsed on create
        parseIntent(intent, 0);

        // disablePreview comes from parseIntent, so the intent must be parsed before this check.
        if (disablePreview) {
            hostContext.getWindow().setBackgroundDrawable(null);
        }

        // The wrapped intent replaces the original, so later getIntent calls and clearIntentExtras
        // see the wrapped one.
        hostContext.setIntent(intent);

        super.attachView(hostContext, rootContainer);

        activity = hostContext;
        rootView = rootContainer;

        homePageHelper = new ViewHomeProxy(activity, rootView);

        registerStartUpErrorListener();

        LogUtils.i(TAG, "attach", ",context = ", activity, ", root view = ", rootView);
        LogUtils.i(TAG, ", GIT_BRANCH_NAME -> ", "",
                ", GIT_REVISION -> ", "5e9f3093",
                ", GIT_DATE -> ", "Mon Aug 31 15:53:37 2020"
        );
        LogUtils.i(TAG, "COMPILE_MODULE -> ",
                "f_framework,c_uikit,s_share,s_player,a_epg,a_player,a_compound,a_message,a_setting,a_aiwatch,a_promotion,a_tob");
    }

    @Override
    public String getProxyType() {
        return "normal_type";
    }

    /**
     * Activity Lifecycle Code
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        LogUtils.i(TAG, "onCreate");

        initFocusTheme();

        // Content building is queued as message 102 rather than done inline, so onCreate returns
        // without waiting for it.
        Message msg = Message.obtain();
        msg.what = 102;
        msg.obj = bundle;
        mainHandler.sendMessage(msg);
        isActive = true;
    }

    @Override
    public void onRestart() {
        // isPaused is set only at the end of onPauseImpl and cleared when the window regains
        // focus. On the first launch it is false, so this step is queued behind initHomeContent.
        // After a pause the step runs directly on the calling thread.
        if(isPaused){
            onRestartImpl();
        }else {
            mainHandler.sendEmptyMessage(104);
        }
    }


    @Override
    public void onStart() {
        if(isPaused){
            onStartImpl();
        }else {
            mainHandler.sendEmptyMessage(103);
        }
    }


    @Override
    public void onResume() {
        LogUtils.i(TAG, "onResume ,returned from other page ： " + isPaused);

        if(isPaused){
            onResumeImpl();
        }else {
            mainHandler.sendEmptyMessage(105);
        }
    }


    @Override
    public void onPause() {
        // Gated on isResumed rather than isPaused: pause runs directly only once onResumeImpl has
        // finished. Otherwise it is queued so it cannot overtake a resume that is still waiting.
        if(isResumed) {
            onPauseImpl();
        }else {
            mainHandler.sendEmptyMessage(106);
        }
    }


    @Override
    public void onStop() {
        if(isPaused) {
            onStopImpl();
        }else {
            mainHandler.sendEmptyMessage(107);
        }
    }


    @Override
    public void onDestroy() {
        // isStopped is set at the end of onStopImpl, so destroy runs directly only after stop has
        // finished.
        if(isStopped) {
            onDestroyImpl();
        }else {
            mainHandler.sendEmptyMessage(108);
        }
    }

    private void setupHomePage(Bundle savedInstanceState) {
        if (homePageHelper != null) {
            homePageHelper.onCreate(savedInstanceState);
            // Set HomePage as default page
            homePageHelper.setPingbackPage(PingbackPage.HomePage);
        }
    }

    private void notifyHomeStart() {
        if (homePageHelper != null) {
            homePageHelper.getHost();
        }
    }

    private void notifyHomeResume() {
        if (homePageHelper != null) {
            homePageHelper.onHomeResume();
        }
    }

    private void notifyHomePause() {
        if (homePageHelper != null) {
            homePageHelper.onResume();
        }
    }

    private void notifyHomeStop() {
        if (homePageHelper != null) {
            homePageHelper.onPause();
        }
    }

    private void notifyHomeDestroy() {
        if (homePageHelper != null) {
            homePageHelper.onHomeDestroy();
        }
    }

    private void startDelayedInit() {
        if (!Project.getInstance().getBuild().isApkTest() && DebugConfig.isDebugVersion()) {
            CpuInfoTracker.getInstance().start(1000 * 10);
        }
    }

    private IMsgApi getMsgApi(){
        return ModuleManager.getModule("Msg", IMsgApi.class);
    }

    /**
     * With the preview disabled, no presenter is created. The callback runs at once with (false,
     * 0), marking startup complete inside initHomeContent.
     */
    private void initGiantAdScreen() {
        if (disablePreview) {
            LogUtils.i(TAG, "app not direct start up, not show ad");
            giantAdCallback.onFinished(false, 0);
            ExtendDataBus.getInstance().postStickyName("new_giant_ad_show_completed");
        } else {
            giantScreenAd = new StartupPresenter(activity, rootView, giantAdCallback);
        }
    }

    private void startAdPreloadThread() {
        if (!disablePreview) {
            new Thread(new StartAdRequestTask()).start();
        }
    }

    /**
     * Registers only while isActive is false. The call from attachView registers once. The first
     * resume skips it because onCreate already set isActive. Every later resume re-registers after
     * onPauseImpl has unregistered and cleared isActive.
     */
    private void registerStartUpErrorListener() {
        if (!isActive) {
            ExtendDataBus.getInstance().register("start_up_error_event", startUpErrorListener);
        }
    }

    /**
     * init must come before any register call. Giant-ad nodes exist only when the preview is shown
     * and the build enables giant ads. The privacy node is active on a first start and pending
     * otherwise, and only if the policy has not been passed. Force upgrade is active on home
     * builds and pending on others.
     */
    private void scheduleStartupDialogs() {
        PriorityPopManager.getInstance().init();

        // ad priority popup
        if (!disablePreview && Project.getInstance().getBuild().enableGiantAd()) {
            PriorityPopManager.getInstance().register(PopNodeFactory.newActiveNode("new_giant_ad", 30 * 1000));
            PriorityPopManager.getInstance().register(PopNodeFactory.newActiveNode("giant_ad", 30 * 1000));
        }

        //private policy priority popup
        if (!PrivacyPolicyPreference.isPolicyPassed(activity)) {
            if (DevicesInfo.isFirstStart(activity)) {
                PriorityPopManager.getInstance().register(PopNodeFactory.newActiveNode("private_policy"));
            } else {
                PriorityPopManager.getInstance().register(PopNodeFactory.newPendingNode("private_policy"));
            }
        }

        // force upgrade priority popup
        if (Project.getInstance().getBuild().isHomeVersion()) {
            PriorityPopManager.getInstance().register(PopNodeFactory.newActiveNode("force_upgrade"));
        } else {
            PriorityPopManager.getInstance().register(PopNodeFactory.newPendingNode("force_upgrade", 30 * 60 * 1000));
        }

        // normal upgrade priority popup
        PriorityPopManager.getInstance().register(PopNodeFactory.newQueuedNode("normal_upgrade"));

        // bootup new user priority popup
        PriorityPopManager.getInstance().register(PopNodeFactory.newLowPriorityNode("bootup_new_user_activity_dialog", 2 * 60 * 1000));
        // bootup dialog priority popup
        PriorityPopManager.getInstance().register(PopNodeFactory.newLowPriorityNode("bootup_home_dialog", 5 * 60 * 1000));

        // new user priority popup
        PriorityPopManager.getInstance().register(PopNodeFactory.newQueuedNode("new_user_activity"));

        // inactive user priority popup
        if (FunctionModeTool.get().isSupportLottery()) {
            PriorityPopManager.getInstance().register(PopNodeFactory.newLowPriorityNode("inactive_user_dialog", 5 * 60 * 1000));
        }

        // msg priority popup
        PriorityPopManager.getInstance().register(PopNodeFactory.newQueuedNode("msg_dialog"));
    }

    /**
     * Falls back to the component class name when the action is empty. The result is null when
     * both are absent.
     */
    private String getIntentTarget() {
        String intentTarget = activity.getIntent().getAction();
        if (TextUtils.isEmpty(intentTarget)
                && activity.getIntent().getComponent() != null) {
            intentTarget = activity.getIntent().getComponent().getClassName();
        }
        return intentTarget;
    }

    private void initFocusTheme() {
        FocusThemeUtils.getInstance().resetColors();
    }

    private synchronized void registerQuitReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norlelor.video.home.quit");
        this.homeQuitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ExitAppManager.getInstance().exitAndKill(NormalModeActivityProxy.this.activity);
            }
        };

        // If registration throws SecurityException, the field is set back to null, so
        // unregisterQuitReceiver skips it.
        try {
            activity.registerReceiver(homeQuitReceiver, filter);
        } catch (SecurityException e) {
            homeQuitReceiver = null;
        }
    }

    private synchronized void unregisterQuitReceiver() {
        if (this.homeQuitReceiver != null) {
            try {
                activity.unregisterReceiver(this.homeQuitReceiver);
                this.homeQuitReceiver = null;
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * giantScreenAd is null here whenever the preview is disabled or the startup callback has
     * already run. A NullPointerException from setGiantAd is swallowed so startHomeBiz still runs.
     */
    private void bindGiantAdAndTabs() {
        if (giantScreenAd != null) {
            giantAdManager.setStartUpPresenter(giantScreenAd);
            try {
                giantScreenAd.setGiantAd(giantAdManager);
            } catch (NullPointerException e) {

            }
        }
        homeController.startHomeBiz();
    }

    private void handleDynamicRequestCompleted() {
        cleanupUncompleteExit();
    }

    private void runHomeStartupTasks() {
        // td is computed before the task is posted. initHomeContent resets the life-start time
        // just before calling this, so td is the time in between. For example, a start of
        // 1,000,000 and a server time of 1,000,350 give td "350".
        final long td = DeviceUtils.getServerTimeMillis() - DeviceUtils.getLifeStartTime();
        GalaTask.runPingBackBackground(new Runnable() {
            @Override
            public void run() {
                LazyInitHelper.get().initPingback();
                PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                    .add("t", "3")
                    .add("r", "00001")
                    .add("launcher", PingBackUtils.getLauncherPackageName(AppRuntimeEnv.get().getApplicationContext()))
                    .add("td", String.valueOf(td))
                    .add("autostart", "")
                    .add("autostartsetting", Boolean.toString(AutoStartHelper.isAutoStartEnabled(activity)))
                    .add("dfp", new AppPreference(activity, "fingersp").get("fingerspinfo", ""))
                    .add("flash_type", DeviceUtils.getFlashType()).build());

                final PingBackParams pingBackParams = new PingBackParams();
                pingBackParams.add("t", "3");
                pingBackParams.add("tm", String.valueOf(td));
                pingBackParams.add("autost", Boolean.toString(AutoStartHelper.isAutoStartEnabled(activity)));
                pingBackParams.add("sttype", "1");
                pingBackParams.add("unico", DeviceUtils.getDeviceId());
                PingBack.getInstance().postQYPingbackToMirror(pingBackParams.build());
            }
        });
    }

    /**
     * Exact lowercase match on "mibox3" or "mibox3s". The helper call is skipped while a web page
     * is loading.
     */
    private void adjustForMiBox() {
        String model = Build.MODEL;
        LogUtils.i(TAG, "model：", model);
        model = model.toLowerCase();
        boolean needRefresh = "mibox3".equals(model) || "mibox3s".equals(model);
        if (homePageHelper != null && needRefresh) {
            //不是解析web页面
            if (!QBaseActivity.isLoaderWEBActivity) {
                homePageHelper.trimMemory();
            }
        }
    }

    private void clearHomeFragment() {
        LogUtils.i(TAG, "#clearHomeFragment");
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (fragmentManager != null) {
            // The count is read once before the loop, and every entry is popped synchronously, so
            // the back stack ends empty.
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            LogUtils.i(TAG, "#clearHomeFragment, numOfFM: ", backStackEntryCount);
            for (int i = 0; i < backStackEntryCount; i++) {
                fragmentManager.popBackStackImmediate();
            }
        }
    }

    /**
     * Writes back the same defaults parseIntent falls back to (-1, -1, ""), so a reused intent
     * does not re-target a tab.
     */
    private void clearIntentExtras() {
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        Intent currIntent = activity.getIntent();
        currIntent.putExtra("home_target_page", -1);
        currIntent.putExtra("home_detail_page", -1);
        currIntent.putExtra("openHomeFrom", "");
    }

    private void initAiWatchModule() {
        AIWatchCreator.getAIWatchProvider().init(activity, rootView, new AIWatchAnimController() {

            // Only the TAB animation type in full-screen AI watch tabs maps to page enter and
            // leave.
            @Override
            public void startAnim(AIWatchUtils.AnimType animType) {
                if (AIWatchCreator.getAIWatchProvider().isAIWatchTabTypeFullScreen()
                        && homeController != null) {
                    if (animType == AIWatchUtils.AnimType.TAB) {
                        homeController.onPageEnter();
                    }
                }
            }

            @Override
            public void resumeAnim(AIWatchUtils.AnimType animType) {
                if (AIWatchCreator.getAIWatchProvider().isAIWatchTabTypeFullScreen()
                        && homeController != null) {
                    if (animType == AIWatchUtils.AnimType.TAB) {
                        homeController.onPageLeave();
                    }
                }
                if (AIWatchUtils.AnimType.BOTTOM == animType) {
                    homeController.onPageStop();
                }
            }
        });

        // The tab-build listener is registered only when AI watch is supported.
        if (AIWatchCreator.isAIWatchSupported()) {
            ExtendDataBus.getInstance().register("tab_build_complete", tabBuildListener);
        }
    }

    private void initTabTip() {
        TabTipManager.getInstance().init(tabLayout, rootView, activity);
    }

    /**
     * Inflation uses attachToRoot false off the UI thread; the view is added to rootView on the UI
     * thread. The fields are assigned right away, so they are set before the view is attached.
     */
    private FrameLayout inflateHomeLayout() {
        final FrameLayout homeView = (FrameLayout) LayoutInflater.from(activity)
                .inflate(R.layout.epg_activity_home_new, rootView, false);
        tabLayout = (HomeTabLayout) homeView.findViewById(R.id.epg_home_tab_layout);
        pager = (ScrollViewPager) homeView.findViewById(R.id.epg_pager);
        placeholderView = homeView.findViewById(R.id.epg_placeholder);
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                int index = findStartupViewIndex();
                if (index != -1) {
                    LogUtils.i(TAG, "root view add child, position=", index);
                    // Inserting at the startup view's index places the home layout before it in
                    // child order.
                    rootView.addView(homeView, index);
                } else {
                    LogUtils.i(TAG, "root view add child");
                    rootView.addView(homeView);
                }
            }
        });
        return homeView;
    }

    // Position of the startup view, so the home layout is inserted beneath it
    private int findStartupViewIndex() {
        int index = -1;
        if (rootView.getChildCount() > 0) {
            for (int i = 0; i < rootView.getChildCount(); i++) {
                View view = rootView.getChildAt(i);
                if (view != null
                    && "startup_view".equals(view.getTag())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 初始化赠送礼包入口
     */
    private void initGiftPresenter2() {
        ModuleApiHelper.getPromotionManagerApi().initGiftPresenter(activity, homeController);
    }

    private void initCardFocus() {
        LogUtils.d(TAG, "initCardFocus");
        ViewStub focusStub = (ViewStub) activity.findViewById(R.id.epg_vs_home_focus_view);
        View focusView = focusStub.inflate();

        ViewStub waveStub = (ViewStub) activity.findViewById(R.id.epg_vs_home_focus_wave);
        final WaveAnimView waveView = (WaveAnimView) waveStub.inflate();

        cardFocusHelper = CardFocusHelper.create(focusView);
        cardFocusHelper.setVersion(2);
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                WaveAnimViewFinder.getInstance().setWaveAnimViewFromActivityLayout(waveView, activity);
            }
        });
        cardFocusHelper.setInvisibleMarginTop(ResourceUtil.getDimen(R.dimen.dimen_74dp));
    }

    /**
     * exitUnComplete is set only by the hot-exit branch of appExit2.
     */
    private void cleanupUncompleteExit() {
        if (HomeConstants.exitUnComplete) {
            ExitAppManager.getInstance().init();
        }
    }

    /**
     * Always false unless IPTV is enabled.
     */
    private boolean isIptvDisablePreview() {
        boolean enable = false;
        if (IptvHelper.isIptvEnabled()) {
            enable = IptvHelper.isPreviewDisabled();
        }
        return enable;
    }

    /**
     * @param from 0 when parsed on create, 1 when parsed on a new intent
     */
    private void parseIntent(Intent intent, int from) {
        if (null != intent) {
            stopFullScreenPlayer();

            openHomeFrom = intent.getStringExtra("openHomeFrom");
            disablePreview = intent.getBooleanExtra("disable_start_preview", false) || isIptvDisablePreview();
            int page = intent.getIntExtra("home_target_page", -1);
            this.backStrategy = intent.getStringExtra("backstrategy");

            int targetTabIndex = -1;
            if (page != -1) {
                List<TabModel> tabList = TabProvider.getInstance().getShowTabs();
                if (tabList != null) {
                    int index = 0;
                    // The loop does not break, so if several shown tabs share the requested id,
                    // the last one wins. If nothing matches, the index stays -1.
                    for (TabModel tab : tabList) {
                        if (page == tab.getId()) {
                            targetTabIndex = index;
                        }
                        index++;
                    }
                }
            }
            // The "elder_mode" source keeps the previous targetPage, so the requested tab does not
            // become the high-priority page.
            if (!"elder_mode".equals(openHomeFrom)) {
                targetPage = page;
            }

            int detailTabId = intent.getIntExtra("home_detail_page", -1);
            // The detail-page id -101 is honoured only on a new intent.
            if (from == 1 && detailTabId == -101) {
                HomeTabPageHelper.getInstance().dispatchAlbumIntent(intent);
                targetTabIndex = HomeTabPageHelper.getInstance().findDetailTabIndex(tabLayout, -1);
            }

            LogUtils.i(TAG, "receive intent: disablePreview = ", disablePreview,
                "; priority page = ", targetTabIndex, "; from = ", openHomeFrom, "; type = ", from);

            if (tabLayout != null && tabLayout.getAdapter() != null) {
                HomeTabAdapter adapter = tabLayout.getAdapter();
                LogUtils.d(TAG + "-focus", "tabFocus");

                // With no valid target, focus returns to the default tab. With a target at or
                // beyond the adapter count, focus is left unchanged. A suike tab that is showing
                // is force-stopped before focus moves.
                if (targetTabIndex == -1 && tabLayout.getDefaultIndex() < adapter.getCount()) {
                    TabItem tabItem = adapter.getCurrentTabItem();
                    if (tabItem != null && tabItem.model.isSuikeTab() && homeController != null) {
                        LogUtils.i(TAG, "deal suike page back to default");
                        homeController.getComponent().onPageForceStop(-999, -999);
                    }

                    int defaultIndex = tabLayout.getDefaultIndex();
                    LogUtils.d(TAG + "-focus", "tabFocus, default: ", defaultIndex);
                    tabLayout.requestTargetTabFocus(defaultIndex);
                    if (homeController != null) {
                        homeController.startPlayback();
                    }
                } else if (targetTabIndex != -1 && targetTabIndex < adapter.getCount()) {
                    LogUtils.d(TAG + "-focus", "tabFocus, target: ", targetTabIndex);
                    TabItem tabItem = adapter.getCurrentTabItem();
                    if (tabItem != null && tabItem.model.isSuikeTab() && homeController != null) {
                        LogUtils.i(TAG, "deal suike page back to target");
                        homeController.getComponent().onPageForceStop(-999, -999);
                    }
                    tabLayout.requestTargetTabFocus(targetTabIndex);
                    if (homeController != null) {
                        homeController.startPlayback();
                    }
                    if (from == 1 && detailTabId == -101) {
                        HomeTabPageHelper.getInstance().refreshTabPage(targetTabIndex, homeController);
                    }
                }
            }

            // The toast is shown for 3000 and the child-mode data is synced off the UI thread.
            if ("child".equals(openHomeFrom)) {
                Log.i(TAG, "parseIntent: child");
                GalaTask.runBackground(new Runnable() {
                    @Override
                    public void run() {
                        QToast.makeText(activity, R.string.switch_to_normal_mode_tip, 3000).show();
                        GetInterfaceTools.getChildShareDataHelper().clear();
                        GetInterfaceTools.getIHistoryCacheManager().synchronizeKidHistoryList();
                        GetInterfaceTools.getIHistoryCacheManager().synchronizeHistoryList();
                    }
                });
            }
        }
    }

    private void stopFullScreenPlayer() {
        if (AppRuntimeEnv.get().isHomeFullScreenPlay()) {
            if (homeController != null) {
                if (homeController.getComponent() != null) {
                    homeController.getComponent().stopFullScreen();
                }
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    public void onBackPressed() {
        super.onBackPressed();
        LogUtils.i(TAG, "on back key pressed , mBackStrategyFromOpenApi= ", backStrategy);

        if (OffLightListener.getInstance().dismissIfShowing()) {
            //when the focus light is dimmed, only disappear the focus light and not return.
            return;
        }

        // Until the startup preview finishes, Back always goes to the exit flow. After that, the
        // first Back from inside the content only moves focus to the tab bar and resumes playback.
        if (!isStartUpComplete) {
            handleExitRequest();
        } else if (!tabLayout.hasFocus()) {
            tabLayout.requestSelectFocus();
            homeController.startPlayback();

            PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("r", "back")
                .add("rpage", "tab_" + HomePingbackSender.getInstance().getTabTitle())
                .add("block", "back")
                .add("rt", "i")
                .add("count", HomePingbackSender.getInstance().getTabPosition())
                .add("t", "20")
                .add("rt", "i")
                .add("rseat", "back").build());
        } else if (!StringUtils.isEmpty(backStrategy) && "launcher".equals(backStrategy)) {
            doExit();
        } else if (HomeTabPageHelper.getInstance().isDetailPage()) {
            //back from sub page , should go detailTab
            int index = HomeTabPageHelper.getInstance().findDetailTabIndex(tabLayout, -1);
            LogUtils.d(TAG, "onBackPressed,go detailTab Index=", index);

            // On a detail page, Back first selects the detail tab, or the default tab if there is
            // none. Only on the detail tab itself does it exit, directly when the stored strategy
            // is "3".
            if (index != -1 && index != tabLayout.getCurSelectedIndex()) {
                tabLayout.requestTargetTabFocus(index);
            } else if (index == -1) {
                tabLayout.requestDefaultFocus();
            } else {
                String strategy = OpenPageBackHelper.getBackKeyStrategy(activity);
                if (!StringUtils.isEmpty(strategy) && strategy.equals("3")) {
                    doExit();
                } else {
                    handleExitRequest();
                }
            }
        } else if (HomeTabPageHelper.getInstance().isOpenApkH5()) {
            doExit();
        } else if (HomeTabPageHelper.getInstance().isOpenApkBackLauncher()) {
            doExit();
        } else if (tabLayout.getDefaultIndex() != tabLayout.getCurSelectedIndex()) {
            tabLayout.requestDefaultFocus();
        } else {
            handleExitRequest();
        }
    }

    /**
     * Home-version builds never show an exit dialog. Otherwise the checks go in this order:
     * upgrade dialog, operator dialog, ad dialog.
     */
    private void handleExitRequest() {
        if (!Project.getInstance().getBuild().isHomeVersion()) {
            if (HomeUpgradeManager.isNeedShowExitUpdateDialog()) {
                showExitUpdateDialog2();
            } else if (Project.getInstance().getBuild().isOperatorVersion()) {
                showExitGlobalDialog();
            } else {
                showExitAdDialog();
            }
        }
    }

    private void showExitAdDialog() {
        // At most one exit ad dialog exists at a time. The dismiss callback clears the field so
        // the next Back can build a new one.
        if (exitDialogWindow == null || !exitDialogWindow.isShowing()) {
            exitDialogWindow = new ExitAppDialog(activity);
            exitDialogWindow.setExitClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackReporter.getInstance().reportAppExit();
                    doExit();
                }
            });
            exitDialogWindow.setDismissCallback(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    exitDialogWindow = null;
                }
            });
            exitDialogWindow.show();
        }
    }

    private void showExitGlobalDialog() {
        exitGlobalDialog = new GlobalDialog(activity);
        int topMessageID = R.string.exit_app_dialog_exit_txt;

        if (Project.getInstance().getBuild().isOperatorIPTV()) {
            topMessageID = R.string.exit_app_dialog_exit_txt_general;
        }

        exitGlobalDialog.setParams(
            ResourceUtil.getStr(topMessageID),
            ResourceUtil.getStr(R.string.exit_app_dialog_left_btn_txt),
            exitConfirmListener,
            ResourceUtil.getStr(R.string.exit_app_dialog_right_btn_txt),
            exitCancelListener,
            false);

        exitGlobalDialog.show();
        exitGlobalDialog.setOnKeyListener(exitKeyListener);
    }

    private View.OnClickListener exitConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PingBackParams pingBackParams = new PingBackParams();
            pingBackParams.add("t", "14").add("r", "00001");
            PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());

            final PingBackParams pingBackParams2 = new PingBackParams();
            pingBackParams2.add("t", "14");
            // Same measure as td in runHomeStartupTasks: server time minus the life-start time set
            // in initHomeContent.
            pingBackParams2.add("tm", String.valueOf(DeviceUtils.getServerTimeMillis() - DeviceUtils.getLifeStartTime()));
            PingBack.getInstance().postQYPingbackToMirror(pingBackParams2.build());
            // Builds that kill the process on Back clear the exit flags and kill it. Other builds
            // use the normal doExit path.
            if (Project.getInstance().getBuild().isBackKillProcess()) {
                ExitUtil.clearExitFlags(activity);
                ExitAppManager.getInstance().exitAndKill(activity);
            } else {
                doExit();
            }
            exitGlobalDialog.dismiss();
            exitGlobalDialog = null;
        }
    };

    private View.OnClickListener exitCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exitGlobalDialog.dismiss();
            exitGlobalDialog = null;
        }
    };

    private DialogInterface.OnKeyListener exitKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning false leaves every key to the dialog's default handling.
            return false;
        }
    };

    /**
     * Fires either from the startup presenter or synchronously from initGiantAdScreen when the
     * preview is disabled. It releases the presenter so the key dispatch and bindGiantAdAndTabs
     * stop using it. The first-page subscriptions are created only at this point, after startup is
     * complete.
     */
    private StartupPresenter.StartupStateCallback giantAdCallback = new StartupPresenter.StartupStateCallback() {
        @Override
        public void onFinished(boolean isShowAd, int fromType) {
            LogUtils.i("GiantScreenAdManager", "startScreen completed");

            isStartUpComplete = true;
            HomeConstants.mIsStartPreViewFinished = true;

            if (giantScreenAd != null) {
                giantScreenAd.setStateCallback(null);
                giantScreenAd = null;
            }
            // The opening playback starts only when the saved giant-ad type is 1.
            if (giantAdManager != null && NewGiantAdSaver.getInstance().adType == 1) {
                giantAdManager.startOpeningShowPlay(isShowAd, fromType);
            }

            ExtendDataBus.getInstance().postStickyName("show_preview_completed");
            EventBus.getDefault().postSticky(new EmptyServiceImpl());

            // While the activity is inactive or already resumed, these listeners are registered
            // here. Otherwise registration is left to onResumeImpl, which adds them only once
            // isStartUpComplete is true.
            if (!isActive || isResumed) {
                ExtendDataBus.getInstance().register("start_up_upgrade_event", startUpUpgradeListener);
                ExtendDataBus.getInstance().register("dynamic_request_completed", dynamicRequestListener);
            }

            StartUpCostInfoProvider.getInstance().onPreviewCompleted(SystemClock.elapsedRealtime());

            // onHomeInitReady runs on every firstPageFinished emission until destroy disposes the
            // composite.
            subscribeFirstPageReady();
            subscribeHomePageReady();

            ModuleApiHelper.getPromotionManagerApi().sendFirstDayGiftDialogNotShow("on_start_completed");
        }
    };

    /**
     * The player is disabled and the loaders are stopped before the activity exits. The caches are
     * cleared after the exit call. A detail page exits directly, while any other page goes through
     * the hot or cold decision in appExit2.
     */
    private void doExit() {
        if (GetInterfaceTools.isPlayerLoaded()) {
            GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().setHidden(false);
        }
        OpenPageBackHelper.clearBackKeyStrategy(activity);
        GetInterfaceTools.getStartupDataLoader().stop();
        HomeDataManager.getInstance().release();
        ScreenSaverCreator.getIScreenSaver().stop();
        StartScreenAdManager.getInstance().reset();
        PageCacheManager.getInstance().clear();
        StartUpCostInfoProvider.getInstance().clear();
        HomeObservableManager.getInstance().disposeAll();
        if (HomeTabPageHelper.getInstance().isDetailPage()) {
            if (Project.getInstance().getBuild().isBackKillProcess()) {
                ExitAppManager.getInstance().exitAndKill(activity);
            } else {
                ExitAppManager.getInstance().completeExit(activity);
            }
        } else {
            appExit2();
        }
        FunctionModeTool.clearFunctionModeData();
        ScreenSaverCreator.getIScreenSaver().clearScreensaverTempFiles();
        GetInterfaceTools.getIBackgroundManager().clearDefaultDrawable();
        if (Project.getInstance().getBuild().isOttToBVersion()) {
            GetInterfaceTools.getToBFeatureCenter().release();
        }
        PingBack.getInstance().clearDE();
        LocalTimeStore.getInstance().clearCachedEnterMode();
        UikitCacheManager.getInstance().clear();
        FontManager.getInstance().clear();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // KEYCODE_TV_INPUT and KEYCODE_SEARCH are consumed and dropped unless the ToB feature
        // "sharp_LCH_keycode_INPUT" is enabled.
        if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("sharp_LCH_keycode_INPUT")
                || (event.getKeyCode() != KeyEvent.KEYCODE_TV_INPUT
                && event.getKeyCode() != KeyEvent.KEYCODE_SEARCH)) {
            return dispatchKeyEventBase(event);
        } else {
            return true;
        }
    }

    private boolean dispatchKeyEventBase(KeyEvent event) {
        // Runs on key-up and other non-down actions, so a held key restarts the screensaver and
        // reports activity once, not on every repeat.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            ScreenSaverCreator.getIScreenSaver().reStart("NormalModeActivityProxybaseDispatchKey");
            GetInterfaceTools.getIFeedbackKeyProcess().dispatchKeyEvent(event, activity);
            GetInterfaceTools.getActiveStateDispatcher().dispatch();
        }

        boolean handled = dispatchKeyEventToChildren(event);
        //MULTISCREEN_INTERACT
        if (MultiScreenManager.getInstance().isInteracted()) {
            // Any key other than ENTER ends the multi-screen interaction state.
            if (KeyEvent.KEYCODE_ENTER != event.getKeyCode()) {
                MultiScreenManager.getInstance().setInteracted(false);
            }
        }
        return handled;
    }

    /**
     * dispatch key-event to the giant-screen ad, the key dispatcher, the promotion module,
     * the AI watch page and the menu float layer
     *
     * @param event the key event
     */
    private boolean dispatchKeyEventToChildren(KeyEvent event) {
        // The do/while(false) acts as a block that can be left with break. Handlers are tried in
        // priority order: giant-screen ad, key dispatcher, promotion module, full-screen AI watch.
        // A break on one of the first three returns true.
        boolean isHandled = true;

        do {
            if (giantScreenAd != null && giantScreenAd.onKeyEvent(event)) {
                // handled by giant-screen ad
                break;
            }

            if (KeyEventDispatcher.getInstance().dispatchKeyEvent(event)) {
                break;
            }
            // Reached only when neither the giant ad nor the key dispatcher consumed the key.
            PageStateDispatcher.getInstance().onHomeKeyEvent();

            if (ModuleApiHelper.getPromotionManagerApi().dispatchKeyEvent(event)) {
                break;
            }

            if (AIWatchCreator.getAIWatchProvider().isAIWatchPage()
                    && AIWatchCreator.getAIWatchProvider().isAIWatchFullScreen()) {
                // In full-screen AI watch, that page's result is returned as is, and the menu key
                // is not handled here.
                isHandled = AIWatchCreator.getAIWatchProvider().dispatchKeyEvent(event);
                break;
            }

            // A key release clears operatorPaused, which onPauseImpl sets on operator builds.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                operatorPaused = false;
            }

            // handle menu key
            if (KeyEvent.KEYCODE_MENU == event.getKeyCode()) {
                // The menu key opens the float layer but still reports false, so the event
                // continues to the default dispatch.
                showMenuFloatLayer(event);
            }

            isHandled = false;
        } while (false);

        return isHandled;
    }


    private void showMenuFloatLayer(KeyEvent event) {
        // Only key-down opens the layer. The message API and a giant ad on screen each take
        // priority and suppress it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getMsgApi().onMenuClick()) {
                return;
            }

            if (giantAdManager != null && giantAdManager.isAdDisplaying()) {
                return;
            }

            PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("r", "menu")
                .add("block", "menu")
                .add("rt", "i")
                .add("rseat", "menu")
                .add("rpage", "tab_" + HomePingbackSender.getInstance().getTabTitle())
                .add("count", HomePingbackSender.getInstance().getTabPosition())
                .add("t", "20").build());

            // Only one layer at a time. The dismiss listener clears the field; otherwise a new
            // Menu press only logs.
            if (menuFloatLayerWindow == null) {
                LogUtils.i(TAG, "MenuFloatLayerWindow goto show");
                menuFloatLayerWindow = new MenuFloatLayerWindow(activity);
                menuFloatLayerWindow.showAt(rootView);
                menuFloatLayerWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        LogUtils.i(TAG, "MenuFloatLayerWindow.dismiss()");
                        // The focus restore on dismiss applies only to models whose lowercase name
                        // contains "mibox3". adjustForMiBox instead needs an exact "mibox3" or
                        // "mibox3s".
                        if (Build.MODEL.toLowerCase().contains("mibox3")) {
                            restoreFocus();
                        }
                        menuFloatLayerWindow = null;
                        LogUtils.i(TAG, "MenuFloatLayerWindow set null");
                    }
                });
            } else {
                LogUtils.e(TAG, "onMenuKeyPressed, MenuFloatLayerWindow has not been recycled, ", "menuFloatLayerWindow = ", menuFloatLayerWindow);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            PingBackUtils.setTabSrc("tab_" + HomePingbackSender.getInstance().getTabTitle());
        }
        LogUtils.i(TAG, "onWindowFocusChanged, hasFocus = ", hasFocus);

        // While not paused, losing window focus parks focus on the placeholder and keeps the old
        // view so restoreFocus can return to it. Focus on a NewGiantAdToolItemView is left where
        // it is.
        if (!isPaused) {
            if (!hasFocus) {
                LogUtils.i(TAG, "onWindowFocusChanged, mRootView.findFocus() = ", rootView.findFocus());
                if (!(rootView.findFocus() instanceof NewGiantAdToolItemView)) {
                    focusedView = rootView.findFocus();
                    placeholderView.setFocusable(true);
                    placeholderView.requestFocus();
                }
            } else {
                restoreFocus();
            }
        } else if (hasFocus) {
            restoreFocus();
            isPaused = false;
            isStopped = false;
        }
        PageStateDispatcher.getInstance().setHomeActive(hasFocus);
    }

    /**
     * If focus has already moved to a real view, that view keeps it. The saved view is retried
     * only when the placeholder was made focusable, and only if its window is visible; otherwise
     * the selected tab takes focus. The placeholder always ends up unfocusable, even when no view
     * was saved.
     */
    private void restoreFocus() {
        LogUtils.d(TAG, "restoreFocus, mFocusedView: ", focusedView);
        if (focusedView != null) {
            View realFocusedView = rootView.findFocus();
            LogUtils.i(TAG, "focusedView getWindowVisibility: ", focusedView.getWindowVisibility(), ",focusedView:", focusedView, " realFocusView: ", realFocusedView);
            if (realFocusedView != null && realFocusedView != placeholderView) {
                // The focus view have changed, abandon this focused view.
                LogUtils.d(TAG, "restoreFocus， realFocusedView: ", realFocusedView);
                realFocusedView.requestFocus();
            } else if (placeholderView.isFocusable()) {
                // There is no focus view or only the placeholder has focus, try to restore the focus.
                if (focusedView.getWindowVisibility() == View.VISIBLE && focusedView.requestFocus()) {
                    LogUtils.i(TAG, "restoreFocus, mFocusedView: ", focusedView);
                } else {
                    LogUtils.i(TAG, "restoreFocus, requestTabSelectFocus");
                    if (tabLayout != null) {
                        tabLayout.requestSelectFocus();
                    }
                }
            }
            focusedView = null;
        }
        placeholderView.setFocusable(false);
    }

    /**
     * when user press the home key, the method will handle
     * <p/>
     * 1. dismiss the menu float layer;
     * <p/>
     * 2. dismiss the exit ad dialog;
     */
    private void onHomeKeyPressed2() {
        LogUtils.i(TAG, "onHomeKeyPressed()");
        if (menuFloatLayerWindow != null && menuFloatLayerWindow.isShowing()) {
            LogUtils.i(TAG, "onHomeKeyPressed() goto dissmiss");
            menuFloatLayerWindow.dismiss();
        }

        if (exitDialogWindow != null && exitDialogWindow.isShowing()) {
            exitDialogWindow.dismiss();
        }
    }

    /**
     * Order matters: the tab focus reset and the dismissal of the menu and exit dialogs happen
     * before parseIntent applies the new target tab.
     */
    @Override
    public void onNewIntent(Intent intent) {
        intent = IntentWrapper.wrapIntent(intent);
        super.onNewIntent(intent);
        LogUtils.i(TAG, "onNewIntent()");

        resetTabFocus();
        onHomeKeyPressed2();
        // 1: parsed on a new intent
        parseIntent(intent, 1);

        AIWatchCreator.getAIWatchProvider().onAIWatchNewIntent();
    }

    @Override
    public void finish() {
        homePageHelper.onBackPressed();
    }

    /**
     * Only home-version builds reset focus. Playback restarts only when focus was outside the tab
     * bar.
     */
    private void resetTabFocus() {
        if (Project.getInstance().getBuild().isHomeVersion()) {
            if (this.tabLayout != null) {
                if (!this.tabLayout.hasFocus()) {
                    LogUtils.i(TAG, "reset> mHomeController.backToTop() ");
                    HomeObservableManager.getInstance().homeResumed.call(true);
                    this.homeController.startPlayback();
                }
                this.tabLayout.requestDefaultFocus();
            }
        }
    }

    private void subscribeFirstPageReady() {
        disposables.add(HomeObservableManager.getInstance().firstPageFinished.create()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isFinished) throws Exception {
                    LogUtils.i(TAG, "onFirstPageReady, isStartUpComplete: ", isStartUpComplete);
                    onHomeInitReady();
                }
            }, HomeObservableManager.errorConsumer()));
    }

    private void subscribeHomePageReady() {
        HomeObservableManager.getInstance().firstPageReady.create()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Object>() {
                Disposable disposable;

                @Override
                public void onSubscribe(Disposable d) {
                    this.disposable = d;
                    disposables.add(d);
                }

                @Override
                public void onNext(Object obj) {
                    handleHomePageReady((Boolean) obj);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                }

                // false emissions are ignored. The first true inflates the focus and wave
                // ViewStubs and then disposes this subscription, which matters because a ViewStub
                // can be inflated only once. The false sent in onDestroyImpl therefore has no
                // effect here.
                public void handleHomePageReady(Boolean isFinished) {
                    LogUtils.i(TAG, "onHomePageReady, isStartUpComplete: ", isStartUpComplete);
                    if (!isFinished) {
                        return;
                    }

                    initCardFocus();
                    initGiftPresenter2();

                    HomeObservableManager.dispose(disposable);
                }
            });
    }

    /**
     * after home-view and nav-item ready
     */
    private void onHomeInitReady() {
        LogUtils.i(TAG, "onHomeInitReady");
        initTabTip();

        if (!Project.getInstance().getBuild().isOperatorVersion()) {
            VipApiHelper.bindAccount(activity);
        }
        AdsClientUtils.setAdActived(true);
        AdsClientUtils.sendCacheAdPingback();

        ScreenSaverCreator.getIScreenSaver().StartSS(HomeOperatePingbackHelper.getInstance());

        // The msg_dialog runnable removes its own node after running, so it fires once.
        PriorityPopManager.getInstance().setRunnableAndStatus("msg_dialog", new Runnable() {
            @Override
            public void run() {
                getMsgApi().otherDialogCompleted();
                PriorityPopManager.getInstance().remove("msg_dialog");
            }
        }, 1);

        getMsgApi().setHomeActivityFlag(isResumed, activity);

    }

    private void initWebViewParallelSession() {
        boolean enable = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().enableWebParallelSession();
        LogUtils.i(TAG, "initWebViewParallelSession, value is ", enable);
        ParallelEngine.getInstance().setParallelSessionEnabled(enable);
    }

    /**
     * The page request runs on its own thread, so building the tabs does not wait for it.
     */
    private void startTaskThread(final int highPriorityPage, Activity hostActivity) {
        HandlerThread taskThread = new HandlerThread("startTask");
        taskThread.start();
        Handler taskHandler = new Handler(taskThread.getLooper());
        taskHandler.post(new StartTaskRunnable(highPriorityPage, hostActivity));
    }

    /**
     * Message 102 runs initHomeContent directly on the virtual-main thread. Messages 103 to 108
     * only hop to the UI thread, and they are dequeued after every earlier message, so a queued
     * lifecycle step never starts before home content is built.
     */
    class HomeMessageHandler extends Handler {
        public HomeMessageHandler(Looper myLooper) {
            super(myLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    initHomeContent((Bundle) msg.obj);
                    break;
                case 103:
                    LogUtils.w(TAG, "it works in abnormal situation！！，just execution order be guaranteed,activity lifecycle not be guaranteed");
                    GalaTask.runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onStartImpl();
                        }
                    });
                    break;
                case 104:
                    LogUtils.w(TAG, "it works in abnormal situation！！，just execution order be guaranteed,activity lifecycle not be guaranteed");
                    GalaTask.runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRestartImpl();
                        }
                    });
                    break;
                case 105:
                    GalaTask.runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onResumeImpl();
                        }
                    });

                    break;
                case 106:
                    LogUtils.w(TAG, "it works in abnormal situation！！，just execution order be guaranteed,activity lifecycle not be guaranteed");
                    GalaTask.runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onPauseImpl();
                        }
                    });
                    break;
                case 107:
                    LogUtils.w(TAG, "it works in abnormal situation！！，just execution order be guaranteed, activity lifecycle not be guaranteed");
                    GalaTask.runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onStopImpl();
                        }
                    });
                    break;
                case 108:
                    LogUtils.w(TAG, "it works in abnormal situation！！，just execution order be guaranteed, activity lifecycle not be guaranteed");
                    GalaTask.runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDestroyImpl();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the virtual-main thread, not the UI thread, which is why adding views and the ToB
     * attach are wrapped in GalaTask.runInUiThread. The steps depend on their order: the task
     * thread gets targetPage before the tabs are built; the layout is inflated before its giant-ad
     * stub is looked up; the startup callback may fire inside initGiantAdScreen; and the
     * life-start time is set before runHomeStartupTasks reads it.
     */
    private void initHomeContent(final Bundle savedInstanceState) {
        long beginTime = SystemClock.elapsedRealtime();

        homeController = new HomeController(activity, this);

        startTaskThread(targetPage, activity); // start the high priority page data request

        homeController.buildHomeTab(targetPage);

        startAdPreloadThread();

        FrameLayout homeView = inflateHomeLayout();
        ViewStub stub = (ViewStub) homeView.findViewById(R.id.epg_giant_ad_float_layer_view);
        giantAdManager = new NewGiantAdFloatingLayerController(activity, stub);
        homeController.onHomeViewReady(homeView, tabLayout, pager, giantAdManager);

        UikitEventDispatcher.getInstance().init("HOME");

        initGiantAdScreen();

        scheduleStartupDialogs();

        DeviceUtils.setLifeStartTime(DeviceUtils.getServerTimeMillis());

        HomeTabPageHelper.getInstance().setActivity(activity);

        GetInterfaceTools.getIActionManager().register(getIntentTarget());
        AppRuntimeEnv.get().setIsHomeStarted(true);

        setupHomePage(savedInstanceState);

        GetInterfaceTools.getActionBarVipTipManager().appLaunch();

        HomeUpgradeManager.reset();

        bindGiantAdAndTabs();

        ActionManager.getInstance().register("tag_home_activity");

        LogUtils.i(TAG, "app start mode = ", GlobalFlags.enabled ? "plugin mode" : "one mode");

        AdsClientUtils.setAdActived(false);

        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                GetInterfaceTools.getToBFeatureCenter().attachLayout(activity, rootView);
            }
        });

        LogUtils.i(TAG, "home activity create cost ", (SystemClock.elapsedRealtime() - beginTime), " ms");
        isActive = true;
        LogUtils.i(TAG, "do afterCreateAndResume start");
        LocalTimeStore.getInstance().syncEnterModeToPingback(activity.getApplicationContext());
        MatrixHelper.getInstance().start();

        runHomeStartupTasks();
        AlbumProviderApi.getAlbumProvider().isNeedChannelCache(EpgFeatureHelper.isAlbumListCacheSupported());
        registerQuitReceiver();
        clearMultiCardRecord();
        hideVipFloatingLayer();
        LogUtils.i(TAG, "home activity create cost ", (SystemClock.elapsedRealtime() - beginTime), " ms");
    }

    private void onStartImpl() {
        super.onStart();
        handleDynamicRequestCompleted();
        notifyHomeStart();

        LogUtils.i(TAG, "onStart");
        HomeObservableManager.getInstance().showLeftTab();
        ActivityLifeCycleDispatcher.getInstance().dispatchStart();
        NetworkChecker.getInstance().attachActivity(activity);

        ActivityHolder.getInstance().setActivity(activity);
        LogUtils.i(TAG, "onStart finish");
    }

    private void onRestartImpl() {
        LogUtils.i(TAG, "onRestart");
        super.onRestart();
    }

    /**
     * isResumed is set last, so a pause that arrives mid-resume is queued instead of running
     * directly.
     */
    private void onResumeImpl() {
        super.onResume();
        notifyHomeResume();
        // support for insert-card
        if (InsertCardUtils.getInstance().isEnterFollowPage() && InsertCardUtils.getInstance().isSupportInsertCard()) {
            //if enter followPage,clear the mark after returning to the home page
            InsertCardUtils.getInstance().backToHomePage(HomePingbackSender.getInstance().getTabTitle());
            InsertCardUtils.getInstance().setEnterFollowPage(false);
        }

        HomeObservableManager.getInstance().showUpTab();
        ActivityLifeCycleDispatcher.getInstance().dispatchResume();
        registerStartUpErrorListener();

        LogUtils.i(TAG, "do afterResume");
        //Home From Background, notify PriorityPopManger to process pop-queue
        PriorityPopManager.getInstance().onHomeResume();
        afterResume();
        AIWatchCreator.getAIWatchProvider().onAIWatchResume();

        // The upgrade, dynamic-request and action-bar listeners are registered on resume only
        // after startup completes.
        if (isStartUpComplete) {
            ExtendDataBus.getInstance().register("start_up_upgrade_event", startUpUpgradeListener);
            ExtendDataBus.getInstance().register("dynamic_request_completed", dynamicRequestListener);
            getMsgApi().setHomeActivityFlag(true, activity);
            initGiftPresenter2();
            ExtendDataBus.getInstance().register("update_action_bar", updateActionBarListener);
        }

        // Every observer registered here for operator builds is unregistered in onPauseImpl under
        // the same conditions.
        if (Project.getInstance().getBuild().isOperatorVersion()) {
            GetInterfaceTools.getOperatorFeatureCenter().registerCheckObserver(activity);
            GetInterfaceTools.getOperatorFeatureCenter().registerAlertObserver(activity);
            if (Project.getInstance().getBuild().isSupportThirdAuth()) {
                GetInterfaceTools.getOperatorFeatureCenter().registerAuthComplete(activity);
            }
            if (GetInterfaceTools.getOperatorFeatureCenter().isSupportRemoveCard()) {
                GetInterfaceTools.getOperatorFeatureCenter().registerRemoveCardObserver(activity);
            }
            VipReceiveHelper.queryGoldenVipReceive();
        }
        Project.getInstance().getConfig().initHomeStart(activity);
        PageStateDispatcher.getInstance().setHomeActive(true);
        PingBackUtils.setTabSrc("tab_" + HomePingbackSender.getInstance().getTabTitle());

        // Inverted pairing: resume pauses the "tag_home_activity" action and onPauseImpl resumes
        // it.
        ActionManager.getInstance().pause("tag_home_activity");
        GetInterfaceTools.getToBFeatureCenter().initActivity(activity);

        // A new subscription is made on every resume without observeOn. Each one is kept in
        // disposables until destroy.
        Disposable disposable = HomeObservableManager.getInstance().firstPageFinished.create().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean finished) throws Exception {
                if (finished) {
                    LogUtils.d(TAG, "onresume and build page finished, call point");
                    ModuleApiHelper.getPointSystemApi().executeSignTask();
                }
            }
        });

        disposables.add(disposable);

        // isActive is true only between create and the first pause, so this idle handler is added
        // on the first resume only. Returning false removes it after one run, so initTopView and
        // initAiWatchModule run once per create.
        if (isActive) {
            // Looper.myQueue() is the UI thread's queue here, because onResumeImpl runs directly
            // from the UI callback or is posted there by the handler.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    homeController.initTopView();
                    initAiWatchModule();

                    return false;
                }
            });
        }

        isResumed = true;
        LogUtils.i(TAG, "onResume finish");
    }

    private void onStopImpl() {
        super.onStop();

        LogUtils.i(TAG, "onStop");
        notifyHomeStop();
        AIWatchCreator.getAIWatchProvider().onAIWatchStop();
        HomeObservableManager.getInstance().showRightTab();
        PageStateDispatcher.getInstance().setHomeActive(false);
        ActivityLifeCycleDispatcher.getInstance().dispatchStop();
        adjustForMiBox();
        // Builds that kill the process in the background exit on stop when the ToB custom check
        // passes.
        if (Project.getInstance().getBuild().isIntoBackgroundKillProcess()) {
            if (ForegroundChecker.shouldUseToBCustom(activity)) {
                doExit();
            }
        }
        // Allows onDestroy to run directly instead of being queued.
        isStopped = true;
    }

    /**
     * isResumed is cleared first and isPaused is set last. Bus listeners and operator observers
     * are removed here and restored by the next resume.
     */
    private void onPauseImpl() {
        super.onPause();

        LogUtils.i(TAG, "onPause");

        isResumed = false;
        //Notify PriorityPopManger to pause the pop-queue
        PriorityPopManager.getInstance().onHomePause();

        notifyHomePause();
        AIWatchCreator.getAIWatchProvider().onAIWatchPause();
        if (menuFloatLayerWindow != null && menuFloatLayerWindow.isShowing()) {
            menuFloatLayerWindow.dismiss();
            menuFloatLayerWindow = null;
        }
        HomeObservableManager.getInstance().showDownTab();
        NetworkChecker.getInstance().detachActivity();

        isActive = false;
        ExtendDataBus.getInstance().unRegister("start_up_error_event", startUpErrorListener);
        ExtendDataBus.getInstance().unRegister("update_action_bar", updateActionBarListener);
        ExtendDataBus.getInstance().unRegister("start_up_upgrade_event", startUpUpgradeListener);
        ExtendDataBus.getInstance().unRegister("dynamic_request_completed", dynamicRequestListener);

        if (Project.getInstance().getBuild().isOperatorVersion()) {
            GetInterfaceTools.getOperatorFeatureCenter().unRegisterCheckObserver(activity);
            GetInterfaceTools.getOperatorFeatureCenter().unRegisterAlertObserver(activity);
            if (Project.getInstance().getBuild().isSupportThirdAuth()) {
                GetInterfaceTools.getOperatorFeatureCenter().unRegisterAuthComplete(activity);
            }
            if (GetInterfaceTools.getOperatorFeatureCenter().isSupportRemoveCard()) {
                GetInterfaceTools.getOperatorFeatureCenter().unRegisterRemoveCardObserver(activity);
            }
            operatorPaused = true;
        }

        GetInterfaceTools.getToBFeatureCenter().releaseActivity(activity);
        Project.getInstance().getConfig().initHomeEnd();
        ActivityLifeCycleDispatcher.getInstance().dispatchPause();
        getMsgApi().setHomeActivityFlag(false, null);

        ActionManager.getInstance().resume("tag_home_activity");

        if (Project.getInstance().getBuild().isOpenApkMixMode()) {
            OpenApkModeManager.getInstance().updatePreference();
        }

        isPaused = true;

        LogUtils.i(TAG, "onPause finish");
    }

    private void onDestroyImpl() {
        super.onDestroy();

        LogUtils.i(TAG, "onDestroy...");
        UikitEventDispatcher.getInstance().destroy("HOME");
        ActionBarCacheManager.getInstance().stop();

        if (giantAdManager != null) {
            giantAdManager.destroy();
        }

        // firstPageReady gets false before the composite is disposed. The ready handler ignores
        // false values.
        HomeObservableManager.getInstance().firstPageReady.call(false);
        HomeObservableManager.dispose(disposables);
        ModuleApiHelper.getPromotionManagerApi().unRegisterGiftPresenter();
        FocusThemeUtils.getInstance().clearCache();

        MatrixHelper.getInstance().stop();
        notifyHomeDestroy();
        AIWatchCreator.getAIWatchProvider().onAIWatchDestroy();
        ExtendDataBus.getInstance().unRegister("tab_build_complete", tabBuildListener);
        TabTipManager.getInstance().destroy();

        PriorityPopManager.getInstance().reset();
        ScreenSaverCreator.getIScreenSaver().cleanReference();
        ActivityLifeCycleDispatcher.getInstance().dispatchDestroy();
        StartupBitmapHelper.getInstance().release();

        if (cardFocusHelper != null) {
            cardFocusHelper.destroy();
        }

        AppRuntimeEnv.get().setIsHomeStarted(false);
        GetInterfaceTools.getActionBarVipTipManager().appExit();
        unregisterQuitReceiver();
        ActionManager.getInstance().unregister("tag_home_activity");
        ExtendDataBus.getInstance().unRegister("start_up_upgrade_event", startUpUpgradeListener);
        // The bus is shut down after every listener of this proxy has been unregistered.
        ExtendDataBus.getInstance().onDestroy();
        EventBus.getDefault().removeAllStickyEvents();
        closeMsgDatabase();
        if (Project.getInstance().getBuild().isOpenApkMixMode()) {
            OpenApkModeManager.getInstance().reset();
        }
        PingbackUtils2.clearBiPreference();

        ModuleApiHelper.getPromotionManagerApi().destroy();
        clearIntentExtras();
        clearHomeFragment();
        WaveAnimViewFinder.getInstance().removeLayoutWaveView(activity);

        LogUtils.i(TAG, "onDestroy finish");
    }

    private void afterResume() {
        if (giantAdManager != null) {
            giantAdManager.onResume();
        }

        GiantScreenAdManager.getInstance().onResume();
        NewGiantAdSaver.getInstance().setPageVisible(false);
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class StartUpErrorListener implements IDataBus.DataChangeListener<String> {
        /**
         * The event string is ignored; the error is read from DeviceCheckManager.
         */
        @Override
        public void onChanged(String event) {
            ErrorEvent errorEvent = DeviceCheckManager.getInstance().getErrorEvent();
            LogUtils.i(TAG, "receive start up event = ", errorEvent);
            NetworkChecker.getInstance().dispatchErrorEvent(errorEvent, activity);
        }
    }

    private static class ExitUpgradeDialogCallback extends WeakUpgradeCallback<NormalModeActivityProxy> {
        public ExitUpgradeDialogCallback(NormalModeActivityProxy ref) {
            super(ref);
        }

        @Override
        protected void dispatchConfirm(NormalModeActivityProxy hostContext) {

        }

        /**
         * Cancelling the exit upgrade dialog sends the same exit pingbacks as the exit confirm
         * button and then exits. Confirm does nothing here.
         */
        @Override
        protected void dispatchCancel(NormalModeActivityProxy hostContext) {
            PingBackParams pingBackParams = new PingBackParams();
            pingBackParams.add("t", "14").add("r", "00001");
            PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());

            final PingBackParams pingBackParams2 = new PingBackParams();
            pingBackParams2.add("t", "14");
            pingBackParams2.add("tm", String.valueOf(DeviceUtils.getServerTimeMillis() - DeviceUtils.getLifeStartTime()));
            PingBack.getInstance().postQYPingbackToMirror(pingBackParams2.build());
            hostContext.doExit();
        }
    }

    class TabFocusRunnable implements Runnable {
        private int index;

        TabFocusRunnable(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            if (tabLayout != null) {
                tabLayout.requestTargetTabFocus(index);
            }
        }
    }

    /**
     * Tab detail-page available voice operate
     */
    @Override
    public List<AbsVoiceAction> getSupportedVoices() {
        LogUtils.i(TAG, "getSupportedVoices()");

        List<AbsVoiceAction> action;
        if (isCurrentTabDetail()) {
            int index = tabLayout.getCurSelectedIndex();
            HomeTabPage tabPage = homeController.getPageManager(index);

            if (tabPage != null) {
                TabPage fragment = tabPage.getLoader();
                if (fragment instanceof DetailTabPage) {
                    // 各专题页支持的语音能力
                    return ((DetailTabPage) fragment).getVoiceActions();
                }
            }
            action = super.getSupportedVoices();
        } else {
            action = new ArrayList<>();

            List<TabModel> tabList = TabProvider.getInstance().getShowTabs();
            if (!ListUtils.isEmpty(tabList)) {
                for (int i = 0; i < tabList.size(); ++i) {
                    TabModel tabData = tabList.get(i);
                    action.add(CreateInterfaceTools.createVoiceCommon().createAction(
                        tabData.getTitle(), new TabFocusRunnable(i), KeyWordType.DEFAULT));
                }
            }
            LogUtils.i(TAG, "getSupportedVoices(), action.size = ", action.size());
        }

        return action;
    }

    private boolean isCurrentTabDetail() {
        return tabLayout != null
                && HomeTabPageHelper.getInstance().findDetailTabIndex(tabLayout, -1) == tabLayout.getCurSelectedIndex();
    }

    private void closeMsgDatabase() {
        MsgDatabaseManager.getInstance(activity).closeDatabase();
        GiftManager.getInstance().release();
    }

    /**
     * A hot exit only finishes the activity and sets exitUnComplete. The next onStart then sees
     * that flag and calls ExitAppManager.init through cleanupUncompleteExit. A cold exit, or a
     * successful plugin install, always kills the process.
     */
    private void appExit2() {
        LogUtils.i(TAG, "appExit, sPluginApkInstallSuccess -> " + HomeConstants.sPluginApkInstallSuccess);
        HomeConstants.mIsStartPreViewFinished = false;
        if (isNonCompleteExit() && !HomeConstants.sPluginApkInstallSuccess) {
            LogUtils.i(TAG, "appExit(), isNonCompleteExit");
            if (Project.getInstance().getBuild().isOpenApkMixMode() && OpenApkModeManager.getInstance().isNeedKillProcess()) {
                OpenApkModeManager.getInstance().reset();
                LogUtils.i(TAG, "OpenApkDebug appExit:kill process");
                ExitUtil.clearExitFlags(activity);
                ExitAppManager.getInstance().exitAndKill(activity);
            } else {
                LogUtils.i(TAG, "appExit:finish home");
                ExitUtil.clearExitFlags(activity);
                Apm.reportFrameInfo();
                Apm.stop();
                if (activity != null) {
                    HomeConstants.exitUnComplete = true;
                    activity.finish();
                }
            }
        } else {
            LogUtils.i(TAG, "appExit:cold exit");
            if (Project.getInstance().getBuild().isOpenApkMixMode()) {
                // reset on app force exit
                OpenApkModeManager.getInstance().reset();
                LogUtils.i(TAG, "OpenApkDebug appExit:cold exit");
            }
            ExitUtil.clearExitFlags(activity);
            applyKillProcessFlag(ExitUtil.isCompleteExit(activity));
            ExitAppManager.getInstance().exitAndKill(activity);
        }
    }

    /**
     * Returns false whenever the "close_hot_start" secret switch is enabled. Otherwise a hot exit
     * needs all of the following: hot start enabled, both completion bits set, no complete-exit
     * flag, startup complete, and a build that does not kill the process in the background.
     */
    private boolean isNonCompleteExit() {
        boolean ret = false;
        if(!SecretManager.getInstance().isEnabled("close_hot_start")) {
            int allowExitFlags = ExitUtil.getAllowCompleteExitFlags(activity);
            boolean canResumedToFinish = true;
            // both the launcher-complete and the build-all-complete flags are set
            if((allowExitFlags & 0x10000000) == 0x10000000 &&
                    (allowExitFlags & 0x20000000) == 0x20000000) {
                LogUtils.i(TAG, "appExit:check and build all complete");
                canResumedToFinish = false;
            }

            ret = ExitAppManager.isHotStartEnabled()
                    && !canResumedToFinish
                    && !ExitUtil.isCompleteExit(activity)
                    && isStartUpComplete
                    && !Project.getInstance().getBuild().isIntoBackgroundKillProcess();
        }
        return ret;
    }

    /**
     * The flag is only written when it was set, and it is written as false, so one complete-exit
     * request covers a single cold exit.
     */
    private void applyKillProcessFlag(boolean allowCompleteExit) {
        if (allowCompleteExit) {
            ExitUtil.saveCompleteExit(activity, false); // set complete-exit flag to false
        }
    }

    private void showExitUpdateDialog2() {
        LogUtils.i(TAG, "showExitUpdateDialog()");
        HomeUpgradeManager.showExitUpdateDialog(activity, new ExitUpgradeDialogCallback(this));
    }

    private static class ShowUpgradeDialogCallback extends WeakUpgradeCallback<NormalModeActivityProxy> {
        public ShowUpgradeDialogCallback(NormalModeActivityProxy ref) {
            super(ref);
        }

        @Override
        protected void dispatchConfirm(NormalModeActivityProxy host) {

        }

        @Override
        protected void dispatchCancel(NormalModeActivityProxy host) {
            host.doExit();
        }
    }

    protected void showUpgradeDialog(boolean onlyFetchData) {
        LogUtils.i(TAG, "show upgrade dialog, is fetch data ", onlyFetchData);
        HomeUpgradeManager.showDialogAndStartDownload(
                Boolean.valueOf(true), activity,
                Boolean.valueOf(false),
                new ShowUpgradeDialogCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 3: back from the login page
        if (requestCode == 3) {
            if (!ModuleApiHelper.getPromotionManagerApi().isLogin()) {
                LogUtils.i(TAG, "back from login page, not login");
                QToast.makeText(activity, R.string.epg_new_user_vip_gift_fetch_tip_later, Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.i(TAG, "back from login page successfully, request gift");
                ModuleApiHelper.getPromotionManagerApi().requestAndFetchGift();
            }

        } else if (requestCode == 5) {
            LogUtils.i(TAG, "OpenApkDebug onActivityResult login mode switch openapk");

            if (Project.getInstance().getBuild().isOpenApkMixMode()) {
                OpenApkModeManager.getInstance().doSwitchModeWork();
            }
        }

        ActivityLifeCycleDispatcher.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

    private void clearMultiCardRecord() {
        MultiCardRecord.getInstance().clear();
    }

    private void hideVipFloatingLayer() {
        VipFloatingLayerData.getInstance().clear();
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class ReloadTabListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String data) {
            homeController.refreshTopLayout();
        }
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class UpgradeEventListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String data) {
            LogUtils.i(TAG, "receive upgrade event");
            showUpgradeDialog(false);
        }
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class DynamicRequestListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String data) {
            LogUtils.i(TAG, "DynamicReqCompleteObserver");
            // Stores "normal_type", the same value getProxyType returns.
            GetInterfaceTools.getHomeModeHelper().saveNextStartModeToSp("normal_type");

            // The privacy dialog runnable is attached only when the dynamic data enables the
            // policy.
            if (GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getEnablePrivacyPolicy()) {
                PriorityPopManager.getInstance().setRunnableAndStatus("private_policy", new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i(TAG, "receive policy event");
                        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
                        dialog.tryShow();
                    }
                }, 1);
            }

            startDelayedInit();

            initWebViewParallelSession();

            // dynamicReady is set only when a controller exists to be notified.
            if (homeController != null) {
                DynamicDataHolder.dynamicReady = true;
                homeController.notifyDynamicReady();
            }

            // The openapk alert is posted only on operator builds with the alert enabled and
            // strategy 1.
            if (Project.getInstance().getBuild().isOperatorVersion() &&
                    GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getOpenApkAlertEnable() &&
                    GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getOpenApkAlertStrategy() == 1) {
                ExtendDataBus.getInstance().postStickyName("alert_openapk_event");
            }
        }
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class AIWatchTabBuildListener implements IDataBus.DataChangeListener {
        @Override
        public void onChanged(Object data) {
            LogUtils.i(TAG, "TabComplete, initAiWatch.");

            ModuleManager.withLocalModule(IAIWatchProvider.class, new MmAction<Object, IAIWatchProvider>() {
                @Override
                public Object execute(@Nullable IAIWatchProvider provider) {
                    // The provider may be null; in that case initialisation is skipped and only an
                    // error is logged.
                    if (provider == null) {
                        LogUtils.e(TAG, "onAiWatch init, IAIWatchProvider == null");
                    } else {
                        provider.onHomeTabBuildComplete(homeController);
                    }
                    return null;
                }
            })
                .proceed(MmObservables.subscribeMain()).proceedAll().subscribe();
        }
    }

}
