package com.norlelor.video.app.epg.home.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.task.GalaTask;
import com.norlelor.video.app.epg.autostart.AutoStartManager;
import com.norlelor.video.app.epg.home.BaseHomeProxy;
import com.norlelor.video.app.epg.home.ProxyChangeListener;
import com.norlelor.video.app.epg.home.base.background.HomeBackgroundController;
import com.norlelor.video.app.epg.home.base.focus.TabPagerFocusLinker;
import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.data.DynamicDataHolder;
import com.norlelor.video.app.epg.home.data.constants.HomeConstants;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataFetcher;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.gift.GiftContract;
import com.norlelor.video.app.epg.home.gift.GiftPresenterImpl;
import com.norlelor.video.app.epg.home.actionbar.ActionBarPresenter;
import com.norlelor.video.app.epg.home.actionbar.HomeLogoPresenter;
import com.norlelor.video.app.epg.home.tabbuild.HomeBuildController;
import com.norlelor.video.app.epg.home.tabbuild.focus.HomePageBuilder;
import com.norlelor.video.app.epg.home.tabbuild.utils.IndexedValue;
import com.norlelor.video.app.epg.home.tabbuild.utils.TabUtils;
import com.norlelor.video.app.epg.home.widget.TabLoadingDialog;
import com.norlelor.video.app.epg.home.widget.pager.ScrollViewPager;
import com.norlelor.video.app.epg.home.widget.sportFloating.SportFloatingController;
import com.norlelor.video.app.epg.home.widget.tabhost.HomeTabHolder;
import com.norlelor.video.app.epg.home.widget.tablayout.OnHomeTabFocusChangeListener;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabLayout;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItem;
import com.norlelor.video.app.epg.home.widget.turnDownTips.TurnDownTipsController;
import com.norlelor.video.app.epg.home.widget.vipFloatingLayer.VipFloatingLayerController;
import com.norlelor.video.app.epg.newgiantad.NewGiantAdFloatingLayerController;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.activity.IActivityLifeCycle;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchAnimController;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchPageView;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.live.OprLiveScreenMode;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.modulemanager.api.IAIWatchProvider;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi;
import com.norlelor.video.lib.share.modulemanager.creator.AIWatchCreator;
import com.norlelor.video.lib.share.multiscreen.DefaultMultiScreenListener;
import com.norlelor.video.lib.share.multiscreen.MultiScreenManager;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.project.Project;
import com.gitvfoxconn.video.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * Owns the home screen's sub-controllers and fans activity, build and readiness events out to them
 * through one HomeEventDispatcher. Call order matters: buildHomeTab, then onHomeViewReady, then
 * startHomeBiz, because each step uses what the one before it created.
 */
public class HomeController implements HomePageController,
        HomePageBuilder.PageChangeListener,
        OnHomeTabFocusChangeListener,
        IActivityLifeCycle,
        IAIWatchProvider.HomeViewInfo,
        IPromotionManagerApi.PromotionViewCallbacks.PresenterCallback {

    private Activity activity;
    private GiftContract.GiftPresenter giftController;
    private HomeLogoPresenter homeCardController;
    private ActionBarPresenter topViewManager;
    private TopViewVisibilityController topLayoutController;
    private OprDiffController dataController;
    private BaseHomeProxy modeManager;
    private HomeTabLayout tabLayout;

    /**
     * Held weakly so this controller does not keep the view tree alive; get() can return null once
     * the view is gone, and only the first-page handler checks for that.
     */
    private WeakReference<FrameLayout> homeViewRef;
    private TabPagerFocusLinker pingbackLinker;
    private NetworkRetryPresenter bizController;
    private HomeBackgroundController recommendController;
    private TurnDownTipsController turnDownTips;
    private HomeBuildController tabBuilder;
    private LogoChangePresenter tabBuildListener;
    private HomeTabHolder tabHostController;
    private ChildModeDialogPresenter multiScreenController;
    private AutoStartManager autoStartController;

    private TabLoadingDialog tabManualDialog;

    private RelativeLayout topLayout;

    /**
     * Starts windowed until setLiveScreenMode changes it.
     */
    private OprLiveScreenMode liveScreenMode = OprLiveScreenMode.WINDOWED;

    /**
     * Home-ready fires only once both firstPageFinished and previewComplete are true, whichever
     * arrives second.
     */
    private boolean firstPageFinished = false;
    private boolean previewComplete = false;

    /**
     * Collects every bus subscription so onActivityDestroy can dispose them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final PreviewCompleteObserver previewObserver = new PreviewCompleteObserver();
    private final IDataBus.DataChangeListener<String> focusObserver = new RequestDefaultFocusObserver();

    private final HomeEventDispatcher eventDispatcher = new HomeEventDispatcher();
    /**
     * Any proxy change resets the recommend record manager, whatever the new proxy type is.
     */
    private ProxyChangeListener modeStatusListener = new ProxyChangeListener() {
        @Override
        public void onProxyChanged(final BaseHomeProxy mode) {
            LogUtils.d("HomeController", "mode status is changed, current mode is ", mode.getProxyType());
            GetInterfaceTools.getIRecommendRecordController().getHistory().clear();
        }
    };
    private ScrollViewPager viewPager;

    public HomeController(final Activity activity, BaseHomeProxy manager) {
        this.activity = activity;
        this.modeManager = manager;
    }

    /**
     * Must run before onHomeViewReady and startHomeBiz, which both dereference tabBuilder.
     */
    public void buildHomeTab(final int backupNum) {
        LogUtils.i("HomeController", "startBuildHomeTab");
        tabBuilder = new HomeBuildController(this, backupNum);
        tabBuilder.start();
    }

    /**
     * Needs buildHomeTab first. This sets homeViewRef, pingbackLinker and tabBuildListener, which
     * startHomeBiz and initTopView rely on.
     */
    public void onHomeViewReady(FrameLayout homeView, HomeTabLayout tabLayout, ScrollViewPager pager, NewGiantAdFloatingLayerController adFloatingLayer) {
        LogUtils.i("HomeController", "onHomeViewReady");
        homeViewRef = new WeakReference<>(homeView);
        viewPager = pager;
        this.tabLayout = tabLayout;
        tabBuilder.bindTabViews(tabLayout, pager, adFloatingLayer);

        pingbackLinker = new TabPagerFocusLinker(tabLayout, pager);
        tabBuildListener = new LogoChangePresenter(adFloatingLayer);
    }

    public void startHomeBiz() {
        LogUtils.i("HomeController", "startHomeBiz");
        ActivityLifeCycleDispatcher.getInstance().addLifeCycle(this);
        giftController = new GiftPresenterImpl(this);
        // topLayout can still be null here; initTopView later passes the inflated layout in
        // through setTopPanel.
        topLayoutController = new TopViewVisibilityController(topLayout, tabLayout, viewPager);
        topLayoutController.start();
        recommendController = new HomeBackgroundController(this);
        bizController = new NetworkRetryPresenter(this);
        bizController.start();
        multiScreenController = new ChildModeDialogPresenter(this);
        autoStartController = new AutoStartManager(this);

        // The home build sets up the top view and floating views early on the UI thread. The
        // first-page handler calls the same methods again; their null checks keep views from being
        // inflated or presenters created twice.
        if (Project.getInstance().getBuild().isHomeVersion()) {
            GalaTask.runInUiThread(new Runnable() {
                @Override
                public void run() {
                    initTopView();
                    initFloatingViews(homeViewRef.get());
                }
            });
        }

        // homeViewRef.get() is not null-checked here, so the home view must still be alive when
        // this runs.
        ImageView tabBarHost = (ImageView) homeViewRef.get().findViewById(R.id.epg_tab_bar_decorated);
        tabHostController = new HomeTabHolder(tabBarHost);

        // Listeners get events in the order they are added here. Null components are skipped, so a
        // controller that has not been created is simply left out.
        eventDispatcher.addListener(tabBuilder);
        eventDispatcher.addListener(giftController);
        eventDispatcher.addListener(topLayoutController);
        eventDispatcher.addListener(tabBuildListener);
        eventDispatcher.addListener(autoStartController);
        eventDispatcher.addListener(multiScreenController);
        eventDispatcher.addListener(recommendController);
        eventDispatcher.addListener(bizController);
        eventDispatcher.addListener(dataController);
        eventDispatcher.addListener(tabHostController);
        DynamicDataHolder.init();
        // The extra forceLoad(false) runs only when exitUnComplete is set, and always before the
        // unconditional forceLoad(true).
        if (HomeConstants.exitUnComplete) {
            GetInterfaceTools.getStartupDataLoader().forceLoad(false);
        }
        GetInterfaceTools.getStartupDataLoader().forceLoad(true);
        modeManager.getHost().addListener(modeStatusListener);

        // These keys must match the unRegister calls in unregisterAll, or the observers outlive
        // the activity.
        ExtendDataBus.getInstance().register("request_default_focus", focusObserver);
        ExtendDataBus.getInstance().register("show_preview_completed", previewObserver);

        // Subscribed last because the callbacks use multiScreenController, tabBuilder and
        // tabLayout, which are set above.
        createObservers();
    }

    private void createObservers() {
        LogUtils.d("HomeController", "start create observers");
        subscribeFirstPageFinished();
        subscribeTabTitleChange();
        subscribeRequestKind();
        LogUtils.d("HomeController", "end create observers");
    }

    private void subscribeFirstPageFinished() {
        HomeObservableManager.getInstance().firstPageReady.create()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    Disposable disposable;
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object packet) {
                        // A false packet is ignored and the subscription stays open for a later
                        // true. The packet must be a non-null Boolean, because it is unboxed in
                        // the if.
                        handleFirstPageFinished((Boolean) packet);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        disposables.add(d);
                    }

                    public void handleFirstPageFinished(Boolean hasCompleted) {
                        LogUtils.i("HomeController", "onFirstPageFinished, hasCompleted: ", hasCompleted);
                        if (hasCompleted) {
                            if(tabLayout.getAdapter() != null){
                                tabLayout.getAdapter().notifyFirstPageFinished();
                            }

                            LogUtils.d("HomeController", "home build finished, previewComplete: ", previewComplete);
                            // The flag is set before the view check, so a lost view still counts
                            // as first-page-finished but skips the setup below and never reaches
                            // checkHomeReady.
                            firstPageFinished = true;

                            if (homeViewRef == null || homeViewRef.get() == null) return;

                            // Must come before addBuildListener(topViewManager) and
                            // inflateVipAnimation, because initTopView is what creates
                            // topViewManager.
                            initTopView();
                            multiScreenController.start();

                            ModuleApiProvider.getPromotionManagerApi().init(activity);
                            if (FunctionModeTool.get().isSupportLottery()) {
                                ModuleApiProvider.getPromotionManagerApi().startDialogPromotionTask();
                            }

                            initFloatingViews(homeViewRef.get());

                            tabBuilder.addBuildListener(HomeController.this);
                            tabBuilder.addBuildListener(topViewManager);
                            topViewManager.inflateVipAnimation(homeViewRef.get());
                            topViewManager.onFirstPageFinished();

                            turnDownTips = new TurnDownTipsController(homeViewRef.get());

                            // These late listeners are added before dispatchFirstPageFinished so
                            // they receive it; they never see the activity start or resume events
                            // that came earlier.
                            eventDispatcher.addListener(turnDownTips);

                            ViewStub vsVipFloating = (ViewStub) homeViewRef.get().findViewById(R.id.epg_vs_vip_float_layer_main_view);
                            eventDispatcher.addListener(new VipFloatingLayerController(vsVipFloating,
                                    viewPager,
                                    tabLayout));
                            eventDispatcher.addListener(new SportFloatingController(homeViewRef,
                                            viewPager,
                                            tabLayout));

                            eventDispatcher.dispatchFirstPageFinished();
                            HomePingbackSender.getInstance().register();
                            // Covers the case where preview completion arrived first.
                            checkHomeReady();
                            // Drops this subscription after the first true, so this setup runs at
                            // most once.
                            HomeObservableManager.dispose(disposable);
                        }
                    }
                });
    }

    @Override
    public void onActivityStart() {
        LogUtils.d("HomeController", "onStart");
        eventDispatcher.dispatchActivityStart();
        ExtendDataBus.getInstance().postValue(new IndexedValue(775, null));
    }

    @Override
    public void onActivityResume() {
        LogUtils.d("HomeController", "onResume");
        eventDispatcher.dispatchActivityResume();
        // A new delegate is bound on every resume and unbound again in onActivityPause.
        MultiScreenDelegate multiScreenDelegate = new MultiScreenDelegate(new DefaultMultiScreenListener());
        MultiScreenManager.getInstance().initialize().bindListener(activity, multiScreenDelegate);
    }

    @Override
    public void onActivityPause() {
        LogUtils.d("HomeController", "onPause");
        eventDispatcher.dispatchActivityPause();
        // Needs multiScreenController, which is created in startHomeBiz.
        this.clearState();
        MultiScreenManager.getInstance().initialize().unbindListener();
    }

    @Override
    public void onActivityStop() {
        eventDispatcher.dispatchActivityStop();
    }

    @Override
    public void onActivityDestroy() {
        LogUtils.i("HomeController", "onActivityDestroy");
        // Destroy is dispatched while the listeners are still registered; clearing them first
        // would mean no component gets onActivityDestroy.
        eventDispatcher.dispatchActivityDestroy();
        HomeObservableManager.dispose(disposables);
        unregisterAll();
        eventDispatcher.clearListeners();
    }

    private void unregisterAll() {
        if (topViewManager != null) {
            topViewManager.release();
        }

        if (homeCardController != null) {
            homeCardController.onDestroy();
        }

        ExtendDataBus.getInstance().unRegister("request_default_focus", focusObserver);
        ExtendDataBus.getInstance().unRegister("show_preview_completed", previewObserver);
        modeManager.getHost().removeListener(modeStatusListener);
        ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class RequestDefaultFocusObserver implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String data) {
            LogUtils.d("HomeController-focus", "RequestDefaultFocusObserver, requestDefaultFocus");
            releaseResources();
            if (tabLayout.getVisibility() != View.VISIBLE) {
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private final class PreviewCompleteObserver implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String tabIndex) {
            LogUtils.d("HomeController", "preview complete, firstPageFinished: ", firstPageFinished);
            previewComplete = true;
            eventDispatcher.dispatchPreviewComplete();
            checkHomeReady();
        }
    }

    /**
     * Observed on the main thread, where the presenter is created. homeCardController exists only
     * after initFloatingViews; a request before that is dropped.
     */
    private void subscribeRequestKind() {
        disposables.add(HomeObservableManager.getInstance().multiScreenRequest.create()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MSMessage.RequestKind>() {
                    @Override
                    public void accept(MSMessage.RequestKind kind) {
                        if (homeCardController != null) {
                            homeCardController.onRequest(kind);
                        }
                    }
                }, HomeObservableManager.errorConsumer()));
    }

    /**
     * Safe to call repeatedly. A ViewStub can be inflated only once, and the topLayout check keeps
     * this from inflating it again.
     */
    public void initTopView() {
        if (topLayout == null) {
            LogUtils.d("HomeController", "initTopView");
            ViewStub vsTopLayout = (ViewStub) homeViewRef.get().findViewById(R.id.epg_vs_top_layout);
            topLayout = (RelativeLayout) vsTopLayout.inflate();

            if (topLayoutController != null) {
                topLayoutController.setTopPanel(topLayout);
            }
        }

        if (topViewManager == null) {
            topViewManager = new ActionBarPresenter(activity, homeViewRef.get());
            // pingbackLinker is null if onHomeViewReady has not run, and the binding is then
            // skipped.
            if (pingbackLinker != null) {
                pingbackLinker.bindFocusTarget(topViewManager);
            }
        }
    }

    /**
     * Creates the logo presenter once. Creates and registers a gift presenter only if startHomeBiz
     * has not already done so; startGift runs on every call.
     */
    private void initFloatingViews(final FrameLayout rootView) {
        if (homeCardController == null) {
            homeCardController = new HomeLogoPresenter(rootView, activity, this);
        }
        if (giftController == null) {
            giftController = new GiftPresenterImpl(this);
            eventDispatcher.addListener(giftController);
        }
        giftController.startGift(rootView, topViewManager);
        if (pingbackLinker != null) {
            pingbackLinker.bindGiftSource(giftController.getView());
        }
    }

    /**
     * There is no once-only guard: every call that finds both flags true dispatches home-ready
     * again, for example on each further preview message.
     */
    private void checkHomeReady() {
        LogUtils.d("HomeController", "onHomeReady, mIsFirstPageBuiltComplete: ", firstPageFinished,
                " mIsPreviewComplete: ", previewComplete);
        if (firstPageFinished && previewComplete) {
            eventDispatcher.dispatchHomeReady();
        }
    }

    @Nullable
    @Override
    public AIWatchPageView getAiWatchPageView() {
        if (tabLayout != null && tabLayout.getAdapter() != null) {
            int selectedIndex = tabLayout.getAdapter().getCurrentTabIndex();
            // A negative index means no tab is selected, and the method returns null.
            if (selectedIndex >= 0) {
                return getPageManager(selectedIndex).getAiWatchPageView();
            }
        }
        return null;
    }

    @Override
    public int getHomeTabLayoutId() {
        // Returns -1 until onHomeViewReady has bound the tab layout.
        return tabLayout != null ? tabLayout.getId() : -1;
    }

    public void notifyDynamicReady() {
        LogUtils.i("HomeController", "onDynamicReqReady");
        eventDispatcher.dispatchDynamicReady();
    }

    @Override
    public void onFocusChange(final int index, @NonNull final TabItem item, final boolean hasFocus) {
        LogUtils.i("HomeController", "onHomeTabFocusChange, index: ", index, " hasFocus: ", hasFocus);
        pingbackLinker.updateNextFocus();
        eventDispatcher.dispatchTabFocusChange(index, item, hasFocus);

        TabModel model = item.model;
        if(model != null && model.isLookTab()){
            LogUtils.d("HomeController", "onHomeTabFocusChange, handle AiTab Action. hasFocus: ", hasFocus);
            boolean isAIWatchSupported = AIWatchCreator.isAIWatchSupported();
            boolean isAIWatchTabTypeFullScreen = AIWatchCreator.getAIWatchProvider().isAIWatchTabTypeFullScreen();
            if (isAIWatchSupported && isAIWatchTabTypeFullScreen && hasFocus) {
                // Captured when focus arrives, so leaving the AI watch page returns focus to the
                // tab that was selected then, not whatever is selected later.
                final int restoreTarget = tabLayout.getCurSelectedIndex();
                LogUtils.d("HomeController", "onHomeTabFocusChange, onGotoAIWatchPageFromTab, restoreTarget: ", restoreTarget);
                AIWatchCreator.getAIWatchProvider().onGotoAIWatchPageFromTab(new AIWatchAnimController() {
                    @Override
                    public void pauseAnim(AIWatchUtils.AnimType type) {
                        if (tabLayout != null) {
                            LogUtils.d("HomeController", "onTabFocusChange, onLeaveAIWatch, recoverIndex: ", restoreTarget);
                            tabLayout.requestTargetTabFocus(restoreTarget);
                        }
                    }
                });
            }
            View aiTabView = tabLayout.getViewByPosition(index);
            if(aiTabView != null && hasFocus){
                // Focus-down is pointed at the tab layout itself, so DPAD_DOWN is handled by the
                // key listener below rather than by normal focus search.
                setTabNextFocusDown();
                aiTabView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        LogUtils.d("HomeController", "onHomeTabLayoutKeyEvent");
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                                && event.getAction() == KeyEvent.ACTION_DOWN
                                && AIWatchCreator.getAIWatchProvider().requestAiWatchPanelLastFocus()) {
                            // The key is consumed only on the key-down of DPAD_DOWN and only when
                            // the AI watch panel accepts focus. Otherwise it falls through to
                            // default handling.
                            return true;
                        }
                        return false;
                    }
                });
            }else{
                // When focus leaves the tab, its key listener is removed so the DPAD_DOWN handling
                // does not stay on an unfocused tab.
                if(aiTabView != null){
                    restoreTabNextFocusDown();
                    aiTabView.setOnKeyListener(null);
                }else{
                    restoreTabNextFocusDown();
                }
            }
        }
        // Runs on focus gain for every tab, not only the look tab.
        if(hasFocus){
            LogUtils.d("HomeController", "onTabFocusChange, updateAiWatchData");
            AIWatchCreator.getAIWatchProvider().updateData();
        }
    }

    private void setTabNextFocusDown(){
        if (tabLayout != null) {
            tabLayout.setNextFocusDownId(tabLayout.getId());
        }
    }

    private void restoreTabNextFocusDown(){
        if (tabLayout != null) {
            tabLayout.setNextFocusDownId(tabLayout.getNextFocusDownId());
        }
    }

    @Override
    public void onPageChanged(final int newIndex, final HomeTabPage currentPageManage) {
        LogUtils.i("HomeController", "onPageChanged, index: ", newIndex, " currentPageManage: ", currentPageManage);
        eventDispatcher.dispatchPageChanged(newIndex, currentPageManage);
    }

    private void subscribeTabTitleChange() {
        disposables.add(HomeObservableManager.getInstance().tabName.create()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String title) {
                        if(tabLayout == null || tabLayout.getAdapter() == null){
                            return;
                        }
                        int index = tabLayout.getAdapter().getSelectedPos();
                        TabItem tabItem = tabLayout.getAdapter().getTabItem(index);
                        // Only a default tab with biz type 1 takes the new title, and only that
                        // one item is refreshed.
                        if(tabItem != null && tabItem.model.getTabBizType() == 1){
                            tabItem.model.setTitle(title);
                            tabLayout.getAdapter().notifyDataSetChanged(index, index, 1);
                        }
                    }
                }, HomeObservableManager.errorConsumer()));
    }

    @Override
    public HomeTabPage getComponent() {
        return tabBuilder.getCurrentPage();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public BaseHomeProxy getHomeHolder() {
        return modeManager;
    }

    @Override
    public OprLiveScreenMode getLiveScreenMode() {
        return liveScreenMode;
    }

    @Override
    public boolean isHomeShowing() {
        // Becomes true on the first preview-complete message and is never reset.
        return previewComplete;
    }

    @Override
    public void setLiveScreenMode(OprLiveScreenMode mode) {
        this.liveScreenMode = mode;
    }

    @Override
    public void clearState() {
        // Dismisses the multi-screen pick-mode dialog and drops the reference, so the next check
        // sees none.
        if (multiScreenController.pickModeDialog != null) {
            multiScreenController.pickModeDialog.dismiss();
            multiScreenController.pickModeDialog = null;
        }
    }

    @Override
    public String getPageTag() {
        return modeManager.getStatus();
    }

    @Override
    public boolean isLiveScreenShown() {
        return tabBuilder != null && tabBuilder.isTabsReady();
    }

    @Override
    public boolean isLoading() {
        return tabBuilder != null && tabBuilder.isBuilding();
    }

    @Override
    public void resumeHome() {
        LogUtils.d("HomeController", "net connected,reLoadData, fetch device check first");
        HomeDataFetcher.INSTANCE.fetch();
    }

    @Override
    public void pauseHome() {
        if (topLayoutController != null)
            topLayoutController.showTabBarHost();
    }

    @Override
    public void updateLiveScreen() {
        if (topLayoutController != null)
            topLayoutController.hideTabBarHost();
    }

    @Override
    public void hideError() {
        if (topLayoutController != null)
            topLayoutController.showTopPanel();
    }

    @Override
    public void refreshData() {
        if (topLayoutController != null)
            topLayoutController.hideTopPanel();
    }

    @Override
    public void releaseResources() {
        tabBuilder.releaseTabs();
    }

    public HomeTabPage getPageManager(int index) {
        return tabBuilder.getPage(index);
    }

    public void refreshTopLayout() {
        if (topViewManager != null) {
            topViewManager.refreshActionBar();
        }
    }

    //返回第一页
    @Override
    public void startPlayback() {
        tabBuilder.backToTop();
    }

    @Override
    public void hideLoading() {
        // Shows the tab loading dialog on the UI thread. Failures are logged and swallowed, and if
        // show() is what throws, tabManualDialog stays set to a dialog that is not showing.
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("HomeController", "showTabManualDialog");
                try {
                    tabManualDialog = new TabLoadingDialog(activity);
                    tabManualDialog.show();
                } catch (Exception e) {
                    LogUtils.e("HomeController", "showTabManualDialog error:", e);
                }
            }
        });
    }

    @Override
    public void stopPlayback() {
        // Dismisses on the UI thread and clears the reference, so a second call does nothing.
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                if (tabManualDialog != null) {
                    tabManualDialog.dismiss();
                    tabManualDialog = null;
                }
            }
        });
    }

    @Override
    public int[] getDialogTypes() {
        // Returns null while the gift view does not exist.
        if(giftController != null && giftController.getView() != null){
            return giftController.getView().getIconLocation();
        }
        return null;
    }

    @Override
    public void onDataChanged() {
        if(giftController != null && giftController.getView() != null){
            giftController.getView().hideTarget();
        }
    }

    public void onPageEnter() {
        // Does nothing before tabBuilder has a current page. Cards are refreshed only when a
        // carousel second tab exists.
        if (getComponent() != null) {
            getComponent().onPageOut();
            if(TabUtils.hasCarouselSecondTab()){
                getComponent().notifyCardsRefresh();
            }
        }
    }

    public void onPageLeave() {
        if (getComponent() != null) {
            getComponent().onPageIn();
            if(TabUtils.hasCarouselSecondTab()){
                getComponent().notifyCardsHide();
            }
        }
    }

    public void onPageStop() {
        // No null check here, so a current page must exist.
        getComponent().notifyCardsHide();
    }

}
