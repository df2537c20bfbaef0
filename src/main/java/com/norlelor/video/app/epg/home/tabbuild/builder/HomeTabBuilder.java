package com.norlelor.video.app.epg.home.tabbuild.builder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.UiThread;

import com.norlelor.video.app.epg.home.base.HomePageController;
import com.norlelor.video.app.epg.home.base.TabPageLoader;
import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.home.data.tool.TabModelTool;
import com.norlelor.video.app.epg.home.tabbuild.PageBuildListener;
import com.norlelor.video.app.epg.home.tabbuild.PageListCache;
import com.norlelor.video.app.epg.home.tabbuild.focus.HomePageBuilder;
import com.norlelor.video.app.epg.home.tabbuild.utils.BuildTimer;
import com.norlelor.video.app.epg.home.tabbuild.utils.HomeBuildLock;
import com.norlelor.video.app.epg.home.tabbuild.utils.MultiThread;
import com.norlelor.video.app.epg.home.tabbuild.utils.StartPerfTracker;
import com.norlelor.video.app.epg.home.tabbuild.utils.TabUtils;
import com.norlelor.video.app.epg.newgiantad.NewGiantAdFloatingLayerController;
import com.norlelor.video.app.epg.startup.StartPerformance;
import com.norlelor.video.app.epg.startup.StartUpCostInfoProvider;
import com.norlelor.video.job.JobPriority;
import com.norlelor.video.job.JobScheduler;
import com.norlelor.video.job.JobTask;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.data.callback.RunUiThread;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.DevicesInfo;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HomeTabBuilder implements Handler.Callback {
    private final static String TAG = "HomeTabBuilder";

    private final Context context;
    private final int buildVersion = 1;

    private final PageBuildListener dataCallback;
    private final HomePageController pageUpdater;

    /**
     * Pages whose build completion is awaited. Filled by loadTabData and buildCachedHomePage, read
     * on the UI thread by isAllPagesBuilt.
     */
    @MultiThread
    private final List<HomeTabPage> currentTabPages;
    /**
     * Pages dropped by updateAllTabs, kept until destroyRemovedTabs tears them down.
     */
    private final List<HomeTabPage> removedTabs = new CopyOnWriteArrayList<>();

    @MultiThread
    private final PageListCache tabManager = new PageListCache();

    private final HomePageBuilder tabView;
    /**
     * Released when default or init tabs finish building. Waited on by the init, update and
     * no-change paths.
     */
    private final HomeBuildLock tabWaiter = new HomeBuildLock();
    /**
     * Released when every page in currentTabPages is built.
     */
    private final HomeBuildLock pageWaiter = new HomeBuildLock();
    private boolean allPagesBuilt = false;

    @MultiThread
    private List<HomeTabPage> defaultTabPages;

    private boolean defaultPageBuilt = false;

    private volatile boolean initTabBuilding = false;
    private volatile boolean initTabBuilt = false;
    private volatile boolean defaultTabBuilding = false;

    private boolean pendingReload = false;

    private volatile boolean tabBuildComplete = false;

    /**
     * Bound to the main looper, so handleMessage and posted runnables run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    private NewGiantAdFloatingLayerController gadController;

    public HomeTabBuilder(PageBuildListener dataCallBack, HomePageController homeUpdater, HomePageBuilder builder) {
        this.dataCallback = dataCallBack;
        this.pageUpdater = homeUpdater;
        this.context = pageUpdater.getActivity();
        this.tabView = builder;
        this.currentTabPages = new CopyOnWriteArrayList<>();
    }

    public void setGadController(NewGiantAdFloatingLayerController controller) {
        LogUtils.i(TAG, "onGADControllerReady");
        gadController = controller;
    }

    /**
     * Called before any TabPageLoader or createTabs receives gadController.
     */
    private void takeGadController() {
        LogUtils.d(TAG, "tryToTakeGADController");
        tabView.takeViewLatch();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main looper. Codes: 4097 default tabs created, 4099 tab update applied, 4100
        // a page UI built during init, 4101 default tab UI built, 4105 rebuild after a no-change
        // message.
        switch (msg.what) {
            case 4097:
                LogUtils.i(TAG, "onBuildDefaultTabComplete", " tabCount:", defaultTabPages.size());
                tabView.buildTabAndPage(defaultTabPages);
                LogUtils.d(TAG, "onBuildDefaultTabComplete, requestDefaultFocus");
                requestDefaultFocus();
                break;

            case 4099:
                BuildTimer.markStart(TAG, "onUpdateAllTabComplete");
                WidgetChangeStatus status = (WidgetChangeStatus) msg.obj;
                List<HomeTabPage> pages = tabManager.getPages();
                LogUtils.i(TAG, "onUpdateAllTabComplete status:", status, " tabCount:",
                    pages.size());
                // A layout change also tears down removedTabs. A data or order change rebuilds
                // with the current pages and leaves removedTabs alone. Manual variants focus the
                // default page directly instead of requesting default focus.
                if (status == WidgetChangeStatus.TabLayoutChange
                    || status == WidgetChangeStatus.TabLayoutChangeManual) {
                    // 重建操作，需要清除之前的状态，重新加载数据
                    tabView.buildTabAndPage(pages);
                    if (status == WidgetChangeStatus.TabLayoutChangeManual) {
                        tabView.focusDefaultPage();
                    } else {
                        LogUtils.d(TAG, "onUpdateAllTabComplete, requestDefaultFocus");
                        requestDefaultFocus();
                    }
                    destroyRemovedTabs();
                    tabWaiter.signalComplete();

                    ExtendDataBus.getInstance().postStickyName("tab_build_complete");
                    tabBuildComplete = true;
                } else if (status == WidgetChangeStatus.TabDataChange
                        || status == WidgetChangeStatus.TabOrderChangeManual) {
                    List<TabModel> tabModels = TabProvider.getInstance().getShowTabs();
                    // Leaving here skips signalling tabWaiter, setting tabBuildComplete and
                    // closing the timer.
                    if (tabModels == null) {
                        LogUtils.e(TAG, "updateTab name fail tabList is null");
                        break;
                    }
                    tabView.buildTabAndPage(pages);
                    if (status == WidgetChangeStatus.TabOrderChangeManual) {
                        tabView.focusDefaultPage();
                    } else {
                        LogUtils.d(TAG, "onUpdateAllTabComplete, requestDefaultFocus");
                        requestDefaultFocus();
                    }
                    tabWaiter.signalComplete();

                    ExtendDataBus.getInstance().postStickyName("tab_build_complete");
                    tabBuildComplete = true;

                }
                BuildTimer.markEnd(TAG, "onUpdateAllTabComplete");
                break;

            case 4100:
                LogUtils.i(TAG, "BUILD_INIT_UI_COMPLETED");
                int pageIndex = msg.arg1;
                // Only the default tab's page counts as the home page being built; 4100 for any
                // other page does nothing here.
                boolean isDefaultTabBuilt = pageIndex == tabView.getDefaultTabIndex();
                if (isDefaultTabBuilt) {
                    LogUtils.i(TAG, "build default page complete");
                    StartPerfTracker.reportHomeBuild();
                    StartPerformance.setHomeEndTime(SystemClock.elapsedRealtime());

                    ExtendDataBus.getInstance().postStickyName("show_aiwatch_tips_event");

                    StartPerformance.logTotalCost();

                    // The 3 s delay applies only to the first default page build on a device's
                    // first start. Every later build of the default page uses 1 s.
                    if (!defaultPageBuilt && DevicesInfo.isFirstStart(context)) {
                        notifyPageBuildDelayed(3000L);
                        LogUtils.i(TAG, "home first load, wait home task delayed 3s");

                    } else {
                        notifyPageBuildDelayed(1000L);
                        LogUtils.i(TAG, "build page complete, call observer, wait 1s");

                    }

                    StartUpCostInfoProvider.getInstance().onHomeBuildCompleted(SystemClock.elapsedRealtime());

                    defaultPageBuilt = true;
                }
                break;
            case 4101:
                LogUtils.i(TAG, "onBuildDefaultUIComplete");
                tabWaiter.signalComplete();
                break;
            case 4105: {
                List<HomeTabPage> tabContents = tabManager.getPages();
                tabView.rebuildTabAndPages(tabContents);

                ExtendDataBus.getInstance().postStickyName("tab_build_complete");
                tabWaiter.signalComplete();

                tabBuildComplete = true;
            }
            break;
            default:
                break;
        }
        return true;
    }

    public void destroy() {
        LogUtils.i(TAG, "destroy");
        // Removing all callbacks and messages also drops a pending delayed first-page
        // notification.
        handler.removeCallbacksAndMessages(null);
        destroyTabs();
        destroyRemovedTabs();
        BuildTimer.clear();
    }

    @UiThread
    private void notifyPageBuildDelayed(long delayTime) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeObservableManager.getInstance().notifyFirstPageFinished();
                ExtendDataBus.getInstance().postName("build_first_page_event");
                scheduleHomeLoadedJob();
            }
        }, delayTime);
    }

    public boolean isTabBuildComplete() {
        return tabBuildComplete;
    }

    public boolean isDefaultPageBuilt() {
        return defaultPageBuilt;
    }

    public void onDefaultTabMessage() {
        BuildTimer.markStart(TAG, "process-defaultTabMessage");
        LogUtils.i(TAG, "onDefaultTabMessageReceived, mInitTabBuild: ", initTabBuilding);
        if (!initTabBuilding) {
            LogUtils.i(TAG, "init tab is not building, so build default tab");
            defaultTabBuilding = true;
            if (Project.getInstance().getBuild().isHomeVersion()) {
                defaultTabPages = HomePageFactory.createDefaultTabsWithFeatureConfig(context, dataCallback);
            } else {
                defaultTabPages = HomePageFactory.createDefaultTabs(context, dataCallback);
            }
            Message message = handler.obtainMessage(4097);
            handler.sendMessage(message);
        }
        BuildTimer.markEnd(TAG, "process-defaultTabMessage");
    }

    public void onInitTabMessage(List<TabModel> tabModels, final WidgetChangeStatus status) {
        BuildTimer.markStart(TAG, "process-initTabMessage");
        LogUtils.i(TAG, "onInitTabMessageReceived, status: ", status, " , mInitTabBuilding: ", initTabBuilding);
        if (initTabBuilding) {
            LogUtils.e(TAG, "init tab is already building.");
        } else {
            // The default tabs and the init tabs share tabWaiter. This wait is released by message
            // 4101, handled on the main looper, so calling this on the main thread would hold
            // until the 18 s timeout.
            if (defaultTabBuilding) {
                LogUtils.i(TAG, "onInitTabMessageReceived, default tab is building, so wait");
                long start = SystemClock.elapsedRealtime();
                tabWaiter.takeOrWait(18000L);
                LogUtils.i(TAG, "onInitTabMessageReceived, default tab built finished, wait cost: ",
                    (SystemClock.elapsedRealtime() - start));
            }
            // From here onDefaultTabMessage does nothing, and onUIBuildComplete reports pages
            // through 4100 instead of 4101.
            initTabBuilding = true;
            defaultTabBuilding = false;
            tabModels = trimTabModels(tabModels);
            tabView.buildTabAsync(tabModels, handler, initTabCallback);
            // gadController must be taken before createTabs receives it.
            takeGadController();
            tabManager.setPages(HomePageFactory.createTabs(tabModels, context, pageUpdater, dataCallback, gadController));
            List<HomeTabPage> pages = tabManager.getPages();
            tabView.buildPagesAsync(pages, handler, initTabCallback);
            loadTabData(pages, false);
            BuildTimer.markEnd(TAG, "process-initTabMessage");
            if (GetInterfaceTools.getToBFeatureCenter().isTobVersion()) {
                GetInterfaceTools.getToBFeatureCenter().getHomeTabVoiceModel().setTabModels(tabModels);
            }
        }
    }

    public void buildCachedHomePage(HomeTabPage cachedPage, List<TabModel> tabModels) {
        BuildTimer.markStart(TAG, "process-buildCachedHomePage");
        LogUtils.i(TAG, "buildCachedHomePage mInitTabBuilding: ", initTabBuilding);
        if (initTabBuilding) {
            LogUtils.e(TAG, "init tab is already building.");
        } else {
            StartPerfTracker.markDeliverDone();
            initTabBuilding = true;

            tabModels = trimTabModels(tabModels);
            // 创建tab btn
            tabView.buildTabAsync(tabModels, handler, cacheTabCallback);

            StartPerfTracker.markAsyncViewPagerStart();

            // Without a cached page all tabs are created fresh and only the priority page loads
            // (isBuilt true). With one, no data loads here and the cached page is the only page
            // whose build is awaited.
            if (cachedPage == null) {
                takeGadController();
                tabManager.setPages(HomePageFactory.createTabs(tabModels, context, pageUpdater, dataCallback, gadController));
            } else {
                createAllTabs(cachedPage, tabModels);
            }

            List<HomeTabPage> pages = tabManager.getPages();
            tabView.buildPagesAsync(pages, handler, cacheTabCallback);
            if (cachedPage == null) {
                loadTabData(pages, true);
            } else {
                currentTabPages.clear();
                currentTabPages.add(cachedPage);
            }
            BuildTimer.markEnd(TAG, "process-buildCachedHomePage");
            if (GetInterfaceTools.getToBFeatureCenter().isTobVersion()) {
                GetInterfaceTools.getToBFeatureCenter().getHomeTabVoiceModel().setTabModels(tabModels);
            }
        }
    }

    public void onTabUpdateMessage(final int mode, List<TabModel> tabModels, WidgetChangeStatus status) {
        LogUtils.i(TAG, "onTabUpdateMessageReceived mode: ", mode, ", status: ", status);
        LogUtils.d(TAG, "models: ", tabModels);
        BuildTimer.markStart(TAG, "process-tabUpdateMessage");
        // Serializes tab updates. The 18 s wait below runs while holding this lock.
        synchronized (this) {
            // Playback stops for a manual layout change, or for mode 1 while init pages are still
            // building. It is restarted after the init-tab wait on every update.
            if (status == WidgetChangeStatus.TabLayoutChangeManual
                || (!allPagesBuilt && mode == 1)) {
                pageUpdater.stopPlayback();
            }
            if (!initTabBuilt) {
                LogUtils.i(TAG, "#onTabUpdate, init tab is not built, so wait. InitTabBuiltFinished: ", initTabBuilt);
                long start = SystemClock.elapsedRealtime();
                tabWaiter.takeOrWait(18000L);
                LogUtils.i(TAG, "#onTabUpdate, init tab build finished, wait cost: ", (SystemClock.elapsedRealtime() - start), " ms");
            }
            pageUpdater.startPlayback();
            if (status == WidgetChangeStatus.TabLayoutChangeManual || mode == 1) {
                pageUpdater.hideLoading();
            }


            // The page list is replaced before 4099 is posted, so the UI rebuild reads the new
            // list.
            updateAllTabs(tabModels, status);

            Message message = handler.obtainMessage(4099);
            message.obj = status;
            handler.sendMessage(message);
            // Pending reload is applied here only for a pure data change; other statuses leave the
            // flag as it is.
            if (status == WidgetChangeStatus.TabDataChange) {
                applyPendingReload(tabManager.getPages());
            }
        }
        BuildTimer.markEnd(TAG, "process-tabUpdateMessage");
        if (GetInterfaceTools.getToBFeatureCenter().isTobVersion()) {
            GetInterfaceTools.getToBFeatureCenter().getHomeTabVoiceModel().setTabModels(tabModels);
        }
    }

    @UiThread
    public void onUIBuildComplete(int pageIndex, boolean isDefaultTab) {
        LogUtils.i(TAG, "onUIBuildCompleteMessage pageIndex: ", pageIndex, ",defaultPage: ",
            isDefaultTab);
        // The default tab's UI completion releases the wait in onInitTabMessage through 4101.
        if (defaultTabBuilding && isDefaultTab) {
            Message message = handler.obtainMessage(4101);
            handler.sendMessage(message);
        } else if (initTabBuilding) {
            LogUtils.i(TAG, "build init ui complete");
            Message message = handler.obtainMessage(4100);
            message.arg1 = pageIndex;
            handler.sendMessage(message);
            // Once every awaited page is built, pageWaiter releases the wait in onNoChangeMessage.
            allPagesBuilt = isAllPagesBuilt();
            LogUtils.i(TAG, "buildOnComplete, mAllPageBuildBuildCompleted: ", allPagesBuilt);
            if (allPagesBuilt) {
                pageWaiter.signalComplete();
                LogUtils.i(TAG, "buildOnComplete, notify");
            }
        }
    }

    @UiThread
    public boolean isAllPagesBuilt() {
        // A null entry is ignored, and a page counts as done when either flag is set. An empty
        // list counts as complete.
        boolean complete = true;
        for (HomeTabPage tabPage : currentTabPages) {
            if (tabPage != null && !tabPage.pageBuilt && !tabPage.pageReadyFlag) {
                complete = false;
                break;
            }
        }
        // The tracked list is cleared on the first completion, so later calls see an empty list
        // and return true until loadTabData refills it.
        if (complete && !allPagesBuilt) {
            LogUtils.i(TAG, "build ui: all page build complete!!!, build count: ",
                currentTabPages.size());
            currentTabPages.clear();
        }
        return complete;
    }

    public void onNoChangeMessage() {
        LogUtils.i(TAG, "#onNoChangeMessage");
        // With no pages yet, this returns without waiting or posting 4105.
        if (ListUtils.isEmpty(tabManager.getPages())) {
            LogUtils.w(TAG, "noNoChangeMessage, page list is empty");
        } else {
            if (!initTabBuilt) {
                LogUtils.i(TAG, "#onNoChangeMessage, init tab is not built, so wait. InitTabBuiltFinished: ", initTabBuilt);
                long start = SystemClock.elapsedRealtime();
                tabWaiter.takeOrWait(18000L);
                LogUtils.i(TAG, "#onNoChangeMessage, init tab build finished, wait cost: ", (SystemClock.elapsedRealtime() - start), " ms");
            }

            // Each wait is capped at 18 s: first for the init tabs, then for all init pages,
            // before the refresh below.
            if (!allPagesBuilt) {
                LogUtils.i(TAG, "#onNoChangeMessage, init Pages is still loading, so wait. mAllPageBuildBuildCompleted: ", allPagesBuilt);
                long start = SystemClock.elapsedRealtime();
                pageWaiter.takeOrWait(18000L);
                LogUtils.i(TAG, "#onNoChangeMessage, init Pages already loaded, wait cost: ", (SystemClock.elapsedRealtime() - start), " ms");
            }
            List<HomeTabPage> pages = tabManager.getPages();
            refreshTabs(pages);
            applyPendingReload(pages);
            handler.sendEmptyMessage(4105);
        }
    }

    public void requestDefaultFocus() {
        LogUtils.i("HomeTabBuilder-focus", "requestDefaultFocus");
        tabView.requestHomeDefaultFocus();
    }

    public void setCurrentTab(int pageIndex) {
        tabView.setCurrentPage(pageIndex);
    }

    public void focusTab(int page) {
        tabView.scrollToPage(page);
    }

    private void refreshTabs(List<HomeTabPage> pages) {
        int displayIndex = tabView.getCurrentPageIndex();

        // Uninitialized pages are set up here, but only the one currently shown reloads its data.
        for (int i = 0; i < pages.size(); i++) {
            HomeTabPage homeTab = pages.get(i);
            if (!homeTab.initialized) {
                initPage(homeTab);
                if (displayIndex == i) {
                    LogUtils.d(TAG, "reloadNoDataPage index: ", i, " name:", homeTab.pageConfig.getName());
                    homeTab.reloadData();
                }
            }
            if (homeTab.pageReadyFlag) {
                homeTab.onPageResume();
            }
        }

        tabManager.setPages(pages);
    }

    private void applyPendingReload(List<HomeTabPage> pages) {
        if (pendingReload) {
            for (int i = 0; i < pages.size(); i++) {
                HomeTabPage tabPage = pages.get(i);
                if (tabPage != null) {
                    tabPage.hideLoading();
                }
            }
            tabManager.setPages(pages);
        }
        clearPendingReload();
    }

    private void clearPendingReload() {
        pendingReload = false;
    }

    @UiThread
    private void loadTabData(List<HomeTabPage> tabPages, boolean isBuilt) {
        if (ListUtils.isEmpty(tabPages)) {
            LogUtils.w(TAG, "loadData tabList empty");
        } else {
            BuildTimer.markStart(TAG, "loadData");
            int totalTabCount = tabPages.size();
            LogUtils.i(TAG, "loadData totalTabCount: ", totalTabCount);
            // currentTabPages is rebuilt to hold exactly the pages loaded here. isAllPagesBuilt
            // reports completion only once each of them is built or ready.
            currentTabPages.clear();
            int findPriorityPageIndex = TabUtils.findPriorityPageIndex(tabPages);
            if (findPriorityPageIndex >= 0 && findPriorityPageIndex < tabPages.size()) {
                LogUtils.d(TAG, "loadData loadHomeData");
                tabPages.get(findPriorityPageIndex).reloadData();
                currentTabPages.add(tabPages.get(findPriorityPageIndex));
            }
            if (!isBuilt) {
                // With isBuilt false, only the direct neighbours of the priority page load besides
                // it. Priority 3 loads 2 and 4, priority 0 loads 1, and priority 1 loads 0 and 2.
                // Priority -1 (none found) loads nothing, because only index 0 passes the upper
                // bound and the 1 - p rule then skips it.
                for (int i = 0; i < tabPages.size(); i++) {
                    if (i == findPriorityPageIndex) {

                    } else if (i <= findPriorityPageIndex + 1) {
                        if (findPriorityPageIndex <= 1 || i >= findPriorityPageIndex - 1) {
                            if (findPriorityPageIndex < 1 && i < 1 - findPriorityPageIndex) {
                                continue;
                            }
                            HomeTabPage homeTab = tabPages.get(i);
                            LogUtils.i(TAG, "try loadData ", homeTab.pageConfig.getName());
                            homeTab.reloadData();
                            currentTabPages.add(homeTab);
                        }
                    }
                }
            }
            BuildTimer.markEnd(TAG, "loadData");
        }
    }

    /**
     * pageConfig and pageBuilt are cleared before each page's refresh.
     */
    private void destroyRemovedTabs() {
        LogUtils.i(TAG, "#destroyRemovedTabs, mRemoveList.size() == ", removedTabs.size());
        for (HomeTabPage removedTab : removedTabs) {
            removedTab.pageConfig = null;
            removedTab.pageBuilt = false;
            removedTab.refresh();
        }
    }

    private void destroyTabs() {
        List<HomeTabPage> tabPages = tabManager.getPages();
        for (HomeTabPage page : tabPages) {
            page.refresh();
        }
    }

    private List<TabModel> trimTabModels(List<TabModel> tabModels) {
        int totalCount = tabModels.size();
        // Example: with 12 models, 4 leading and 6 sortable tabs and a maximum of 8 shown, the
        // first 8 models are kept. When nothing is cut the same list is returned; otherwise a
        // subList view backed by the caller's list.
        int showCount = Math.min(totalCount, TabModelTool.leadingTabCount
            + TabModelTool.sortableTabCount);
        if (!FunctionModeTool.get().isSupportOriginTabNum()) {
            showCount = Math.min(showCount, FunctionModeTool.get().getMaxShowTabNum());
        }
        return (totalCount == showCount) ? tabModels : tabModels.subList(0, showCount);
    }

    private void createAllTabs(HomeTabPage cachedPage, List<TabModel> models) {
        BuildTimer.markStart(TAG, "createAllTab");
        int totalTabCount = models.size();
        LogUtils.i(TAG, "createAllTab totalTabCount: ", totalTabCount);
        List<HomeTabPage> pages = new ArrayList<>();

        for (int i = 0; i < totalTabCount; i++) {
            TabModel tabInfo = models.get(i);
            // Every model flagged as focus tab gets the same cached page instance.
            if (tabInfo.isFocusTab()) {
                HomeTabPage page = cachedPage;
                if (!page.initialized) {
                    page.initPage(context);
                }
                page.setPageIndex(i);
                page.setHomeData(pageUpdater);
                updateHomePage(page);
                pages.add(page);
            } else {
                // In the home version, non-focus pages are initialized with a loader now.
                // Otherwise they stay uninitialized until refreshTabs or updateAllTabs calls
                // initPage.
                if (Project.getInstance().getBuild().isHomeVersion()) {
                    HomeTabPage page = createUnInitPage(i, tabInfo);
                    page.initPage(context);
                    page.setLoader(new TabPageLoader(context, dataCallback, page));
                    pages.add(page);
                } else {
                    pages.add(createUnInitPage(i, tabInfo));
                }
            }
        }
        tabManager.setPages(pages);
        BuildTimer.markEnd(TAG, "createAllTab");
    }

    private HomeTabPage createUnInitPage(int index, TabModel tabInfo) {
        HomeTabPage page = new HomeTabPage(index);
        LogUtils.d(TAG, "createUnInitPage, tabInfo: ", tabInfo);
        page.pageBuilt = false;
        page.pageReadyFlag = false;
        page.noCache = false;
        page.setTabModel(tabInfo);
        page.pageConfig = (HomeTabInfo) CreateInterfaceTools.createModelHelper()
            .convertToDataSource(tabInfo);
        page.vipTab = tabInfo.isVipTab();
        page.isDefault = tabInfo.isFocusTab();
        page.selected = false;
        page.setTabType(tabInfo.getTabBizType());
        page.setHomeData(pageUpdater);
        return page;
    }

    /**
     * Only a focus tab's loader receives gadController.
     */
    private void initPage(HomeTabPage tab) {
        tab.initPage(context);
        tab.setPageMode(0);
        TabPageLoader tabPageLoader;
        if (tab.getPageData().isFocusTab()) {
            long start = SystemClock.elapsedRealtime();
            LogUtils.d(TAG, "#initPage, prepare to init focus page");
            takeGadController();
            LogUtils.d(TAG, "#initPage, began to init focus page, cost: ",
                (SystemClock.elapsedRealtime() - start));
            tabPageLoader = new TabPageLoader(context, dataCallback, tab, gadController);
        } else {
            tabPageLoader = new TabPageLoader(context, dataCallback, tab);
        }
        tab.setLoader(tabPageLoader);
    }

    private void updateHomePage(HomeTabPage page) {
        long start = SystemClock.elapsedRealtime();
        LogUtils.i(TAG, "#updateHomePage, prepare to updateHomePage");
        takeGadController();
        LogUtils.i(TAG, "#updateHomePage, began updateHomePage, cost: ",
            (SystemClock.elapsedRealtime() - start));
        page.setLoader(new TabPageLoader(context, dataCallback, page, gadController));
    }

    public List<HomeTabPage> getTabPages() {
        return tabManager.getPages();
    }

    public HomeTabPage getTabPage(int index) {
        return tabManager.getPage(index);
    }

    private void updateAllTabs(List<TabModel> tabModels, final WidgetChangeStatus status) {
        BuildTimer.markStart(TAG, "updateAllTab");
        if (ListUtils.isEmpty(tabModels)) {
            LogUtils.w(TAG, "updateAllTab, tabList is empty");
        } else {
            tabModels = trimTabModels(tabModels);
            int totalTabCount = tabModels.size();
            List<HomeTabPage> newPages = tabManager.getPages();
            // tabs is indexed by position in the new model list, so a reused page moves to its new
            // slot and setPageIndex(i) below matches it.
            HomeTabPage[] tabs = new HomeTabPage[totalTabCount];
            for (int i = 0; i < newPages.size(); i++) {
                HomeTabPage currentTab = newPages.get(i);
                if (currentTab.getPageData() == null) {
                    LogUtils.e(TAG, "updateAllTab, oldPageManage.getTabData() == null");
                    continue;
                }
                if (currentTab.getTabModel() == null) {
                    LogUtils.e(TAG, "updateAllTab, oldPageManage.getTabModel() == null");
                    continue;
                }
                // Pages with no data, no model or no group id are neither reused nor put in
                // removedTabs; they simply drop out of the list.
                if (currentTab.getPageData().getGroupId() == null) {
                    LogUtils.e(TAG, "updateAllTab, oldPageManage.getTabData().getResourceId() == null");
                } else {
                    boolean flagFind = false;
                    for (int n = 0; n < tabModels.size(); n++) {
                        TabModel tabInfo = tabModels.get(n);
                        if (TabUtils.isSameTab(currentTab.getTabModel(), tabInfo)) {
                            tabs[n] = currentTab;
                            flagFind = true;
                            break;
                        }
                    }
                    // A page with no match among the new models waits in removedTabs for
                    // destroyRemovedTabs, which only the layout-change branch of message 4099 and
                    // destroy call.
                    if (!flagFind) {
                        LogUtils.w(TAG, "find oldtab ", currentTab.getPageData().getName(), " remove");
                        if (currentTab.getAiWatchPageView() != null) {
                            currentTab.setAiWatchPageView(null);
                        }
                        removedTabs.add(currentTab);
                    }
                }
            }

            LogUtils.i(TAG, "updateAllTab totalTabCount: ", totalTabCount);

            for (int i = 0; i < tabModels.size(); i++) {
                TabModel tabInfo = tabModels.get(i);
                HomeTabPage tabPage = tabs[i];
                if (tabPage != null) {
                    tabPage.isDefault = tabInfo.isFocusTab();
                    tabPage.started = false;
                    tabPage.selected = false;
                    tabPage.setTabModel(tabInfo);
                    tabPage.pageConfig = (HomeTabInfo) CreateInterfaceTools.createModelHelper()
                        .convertToDataSource(tabInfo);
                    tabPage.setPageIndex(i);
                    if (!tabPage.initialized) {
                        LogUtils.d(TAG, "updateAllTab, init an old page at index: ", i);
                        initPage(tabPage);
                    }
                    // A reused focus tab reloads only on a manual layout or order change.
                    if ((status == WidgetChangeStatus.TabLayoutChangeManual
                        || status == WidgetChangeStatus.TabOrderChangeManual)
                        && tabInfo.isFocusTab()) {
                        tabPage.loadData(tabInfo);
                    }
                    LogUtils.i(TAG, "reuseOldTab, tab: ", tabInfo, "; background:", tabPage.background);
                } else if (tabInfo.getWidgetChangeStatus() == WidgetChangeStatus.InitChange
                    || tabInfo.getWidgetChangeStatus() == WidgetChangeStatus.TabLayoutChange
                    || tabInfo.getWidgetChangeStatus() == WidgetChangeStatus.TabDataChange) {
                    // Reached only for InitChange, TabLayoutChange or TabDataChange models. For
                    // any other status the slot stays null and is dropped when the list is
                    // compacted below, so the result can be shorter than tabModels and page
                    // indices can skip values.
                    LogUtils.i(TAG, "createNewTab, tab: ", tabInfo);
                    tabPage = new HomeTabPage(i);
                    tabs[i] = tabPage;
                    tabPage.pageBuilt = false;
                    tabPage.pageReadyFlag = false;
                    tabPage.noCache = false;
                    tabPage.setTabModel(tabInfo);
                    tabPage.pageConfig = (HomeTabInfo) CreateInterfaceTools.createModelHelper()
                        .convertToDataSource(tabInfo);
                    tabPage.vipTab = tabInfo.isVipTab();
                    tabPage.isDefault = tabInfo.isFocusTab();
                    tabPage.selected = false;
                    tabPage.setTabType(tabInfo.getTabBizType());
                    tabPage.initPage(context);
                    tabPage.setPageMode(0);

                    tabPage.setHomeData(pageUpdater);
                    // Only a new focus tab gets the loader with gadController and loads data at
                    // once.
                    if (tabInfo.isFocusTab()) {
                        updateHomePage(tabPage);
                        tabPage.reloadData();
                    } else {
                        tabPage.setLoader(new TabPageLoader(context, dataCallback, tabPage));
                    }
                } else {
                    LogUtils.e(TAG, "updateAllTab, fail to create of update. index: ", i,
                        " TabModel: ", tabInfo);
                }

                if (tabs[i] != null) {
                    if (tabs[i].getPageData() != null && tabs[i].getPageData().getName() != null) {
                        LogUtils.i(TAG, "updateALLTab, index:", i, " tab info :", tabs[i].getPageData());
                    }
                    tabs[i].onLayoutChanged();
                }
            }

            // Refilled from tabs in model order, skipping empty slots, then stored back into the
            // cache.
            newPages.clear();
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] != null) {
                    newPages.add(tabs[i]);
                } else {
                    LogUtils.e(TAG, "updateAllTab, new page at: ", i, " is null");
                }
            }
            tabManager.setPages(newPages);
            BuildTimer.markEnd(TAG, "updateAllTab");
        }
    }

    /**
     * Marks init tabs built and releases waits in onInitTabMessage, onTabUpdateMessage and
     * onNoChangeMessage.
     */
    @RunUiThread
    private final HomePageBuilder.BuildCallback initTabCallback = new HomePageBuilder.BuildCallback() {
        @Override
        public void onBuilt() {
            LogUtils.i(TAG, "onInitTabPageDone");
            tabWaiter.signalComplete();

            ExtendDataBus.getInstance().postStickyName("tab_build_complete");
            initTabBuilt = true;
            tabBuildComplete = true;
        }
    };

    /**
     * Unlike initTabCallback, this neither posts tab_build_complete nor sets tabBuildComplete. On
     * the cached path those come from message 4099 or 4105.
     */
    @RunUiThread
    private final HomePageBuilder.BuildCallback cacheTabCallback = new HomePageBuilder.BuildCallback() {
        @Override
        public void onBuilt() {
            LogUtils.i(TAG, "onCacheTabPageDone");
            StartPerfTracker.markLayoutPageBlockStart();
            tabWaiter.signalComplete();

            initTabBuilt = true;
        }
    };

    private void scheduleHomeLoadedJob() {
        WorkJob pageFinishedJob = new WorkJob() {
            @Override
            public void doWork() {
                LogUtils.i(TAG, "pageFinishedJob complete");
            }
        };
        JobTask task = new JobTask.JobTaskBuilder().setJob(pageFinishedJob)
            .setId(R.id.task_home_loaded).setPriority(JobPriority.NORMAL).build();
        JobScheduler.getInstance().enqueue(task);
    }
}
