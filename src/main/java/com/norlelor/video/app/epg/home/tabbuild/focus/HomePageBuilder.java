package com.norlelor.video.app.epg.home.tabbuild.focus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.view.ViewGroup;

import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.tabpage.HomeTabPageHelper;
import com.norlelor.video.app.epg.home.tabbuild.utils.BuildTimer;
import com.norlelor.video.app.epg.home.tabbuild.utils.MultiThread;
import com.norlelor.video.app.epg.home.tabbuild.utils.StartPerfTracker;
import com.norlelor.video.app.epg.home.widget.ViewPager;
import com.norlelor.video.app.epg.home.widget.pager.ScrollViewPager;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabAdapter;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabLayout;
import com.norlelor.video.app.epg.home.widget.tablayout.OnFirstLayoutListener;
import com.norlelor.video.app.epg.home.widget.tablayout.OnHomePageTurnListener;
import com.norlelor.video.app.epg.home.widget.tablayout.OnHomeTabFocusChangeListener;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItem;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItemFactory;
import com.norlelor.video.app.epg.newgiantad.NewGiantAdFloatingLayerController;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.modulemanager.creator.AIWatchCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * 首页Tab和Page 独立控制器。包含初始化和构建部分逻辑，负责在子线程构建数据，回主线程构建 View。
 */
public final class HomePageBuilder {
    private static final String TAG = "HomePageBuilder";

    /**
     * Neighbours on each side of the current page kept loaded after a scroll settles; with 1 and
     * current page 4, pages 3 to 5 stay loaded and the rest are recycled.
     */
    private int pageRange = 1;
    private int homeTabIndex = -1;
    private int defaultIndex = 0;
    /**
     * Page last shown, used to stop or hide it on the next turn; -1 until a page is first
     * selected.
     */
    private int prePageIndex = -1;

    //当前界面，简单缓存，快速使用
    @Nullable
    private HomeTabPage prePage = null;

    private boolean pageScrolled = false;

    /**
     * Filled by buildPagesAsync on a worker thread or by buildPages on the main thread, read on
     * the main thread; order matches the pager's page views, so pager item i is page i.
     */
    @MultiThread
    private final List<HomeTabPage> pages = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OnHomeTabFocusChangeListener tabAdapterSource;
    private final BackgroundController pageLoader;

    private HomeTabLayout tabLayout;
    private ScrollViewPager pager;
    private HomeTabAdapter tabAdapter;

    private HomeTabFocusController pageScroller;

    /**
     * Opened once by init; every build path blocks on it before touching tabLayout, pager or
     * pageScroller, which init assigns.
     */
    private CountDownLatch viewLatch = new CountDownLatch(1);//锁，等待 init 完成

    /**
     * Tab and page builds finish in either order; whichever sets its flag second runs bindFocus
     * and the callback, so both flags are set on the main thread.
     */
    private boolean tabBuildDone = false;
    private boolean pageBuildDone = false;

    private Runnable pageSelectAction;

    public HomePageBuilder(@NonNull Context context,
                           int index,
                           OnHomeTabFocusChangeListener listener) {
        homeTabIndex = index;
        pageLoader = new BackgroundController(context, this);
        tabAdapterSource = listener;
    }

    /**
     * 初始化tabLayout和ViewPager
     */
    public void init(HomeTabLayout tabLayout,
                     ScrollViewPager viewPager,
                     NewGiantAdFloatingLayerController floatingLayerController) {
        // Must run before any build step can go on, since all of them wait on viewLatch;
        // pageScroller needs the pager, so it is created only after the pager is stored.
        this.tabLayout = tabLayout;
        this.pager = viewPager;
        viewPager.bindHomeTabLayout(tabLayout);
        pageScroller = new HomeTabFocusController(pager, homeTabIndex, floatingLayerController);
        // Opening the latch last means every waiter sees tabLayout, pager and pageScroller already
        // set.
        viewLatch.countDown();
    }

    //等待 init 完成后再访问 View
    public void takeViewLatch() {
        LogUtils.d(TAG, "tryToTakeViewLatch");
        try {
            viewLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Counting down an open latch does nothing; if the wait is interrupted this opens it,
            // so this caller and all later ones go on without waiting for init.
            viewLatch.countDown();
        }
    }

    /**
     * 异步创建Tab
     * @param tabModels tab数据
     * @param mainHandler 主线程
     * @param callback 回调
     */
    @WorkerThread
    public void buildTabAsync(final List<TabModel> tabModels, final Handler mainHandler, final BuildCallback callback){
        StartPerfTracker.markAsyncTabHostStart();
        TabCreateThread.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "asyncBuildTab, real start");
                // Runs on the shared TabCreateThread and sets that thread to default priority for
                // the tab work.
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

                //获取默认焦点页
                int defaultTabIndex = 0;
                for (int i = 0; i < tabModels.size(); i++) {
                    if(tabModels.get(i).isFocusTab()){
                        defaultTabIndex = i;
                        break;
                    }
                }

                LogUtils.d(TAG, "asyncBuildTab, defaultIndex: ", defaultTabIndex);
                HomePageBuilder.this.defaultIndex = defaultTabIndex;

                List<TabItem> tabs = TabItemFactory.createTabItems(tabModels);
                StartPerfTracker.markAsyncTabHostEnd();

                long stamp = SystemClock.elapsedRealtime();
                LogUtils.d(TAG, "asyncBuildTab, tryToTakeViewLatch");
                // Blocks the tab thread, not the caller, until init has run, since the posted work
                // uses pageScroller, tabAdapter and tabLayout.
                takeViewLatch();
                LogUtils.d(TAG, "asyncBuildTab, tryToTakeViewLatch, cost: ", (SystemClock.elapsedRealtime() - stamp));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        StartPerfTracker.markLayoutTabHostStart();
                        pageScroller.setDefaultTabIndex(defaultIndex);
                        // The first build creates and attaches the adapter; later builds reuse it
                        // and only swap tabs, so the focus and turn listeners are added once.
                        if(tabAdapter == null) {
                            tabAdapter = new HomeTabAdapter(tabs, defaultIndex);
                            tabAdapter.addFocusChangeListener(tabAdapterSource);
                            tabAdapter.addPageTurnListener(tabSelectListener);
                            // Fires after the tab bar's first layout and removes itself, so it
                            // completes one build once; the whole build completes only if pages
                            // are already done.
                            tabAdapter.addFirstLayoutListener(new OnFirstLayoutListener() {
                                @Override
                                public void onFirstLayout() {
                                    LogUtils.i(TAG, "asyncBuildTab-buildTabBarHost Done");
                                    tabBuildDone = true;
                                    StartPerfTracker.markLayoutTabHostDone();
                                    if(pageBuildDone) {
                                        tabBuildDone = false;
                                        pageBuildDone = false;
                                        bindFocus();
                                        callback.onBuilt();
                                    }
                                    tabAdapter.removeFirstLayoutListener(this);
                                }
                            });
                            tabLayout.setAdapter(tabAdapter);
                        }else {
                            // A fresh one-shot listener is needed for each rebuild, since the
                            // earlier one removed itself.
                            tabAdapter.addFirstLayoutListener(new OnFirstLayoutListener() {
                                @Override
                                public void onFirstLayout() {
                                    LogUtils.i(TAG, "asyncBuildTab-buildTabBarHost Done");
                                    tabBuildDone = true;
                                    StartPerfTracker.markLayoutTabHostDone();
                                    if(pageBuildDone) {
                                        tabBuildDone = false;
                                        pageBuildDone = false;
                                        bindFocus();
                                        callback.onBuilt();
                                    }
                                    tabAdapter.removeFirstLayoutListener(this);
                                }
                            });
                            tabAdapter.updateTabs(tabs, defaultIndex);
                        }
                    }
                });
            }
        });
    }

    /**
     * 异步创建页面
     * @param pageList 页面数据
     * @param mainHandler 主线程
     * @param callback 回调接口
     */
    @WorkerThread
    public void buildPagesAsync(final List<HomeTabPage> pageList, final Handler mainHandler, final BuildCallback callback){
        // An empty list returns without posting, so callback.onBuilt is never called for this
        // build.
        if(ListUtils.isEmpty(pageList)){
            LogUtils.e(TAG, "asyncBuildPage, pages is empty");
            return;
        }
        LogUtils.i(TAG, "asyncBuildPage");
        final List<ViewGroup> views = new ArrayList<>();
        final boolean isAiWatchTabTypeFullScreen = AIWatchCreator.getAIWatchProvider().isAIWatchTabTypeFullScreen();
        final boolean isAIWatchSupported = AIWatchCreator.isAIWatchSupported();

        pages.clear();

        int defaultTabIndex = 0;
        for (int i = 0; i < pageList.size(); i++) {
            HomeTabPage homeTabPage = pageList.get(i);
            // Unlike buildTabAsync, the last page marked default wins here, as the loop does not
            // break.
            if (homeTabPage.isDefault) {
                defaultTabIndex = i;
            }
            homeTabPage.setBackgroundRefreshListener(pageLoader);
            homeTabPage.selected = false;
            // A look tab shows the AI watch view only when AI watch is supported and not full
            // screen; otherwise it shows its normal content view.
            if (!isAiWatchTabTypeFullScreen && isAIWatchSupported && homeTabPage.getTabModel() != null && homeTabPage.getTabModel().isLookTab()) {
                views.add(homeTabPage.getAiWatchPageView());
            } else {
                views.add(homeTabPage.getContentView());
            }
            LogUtils.d(TAG, "asyncBuildPage pageIndex: ", i, ", pageInfo: ", homeTabPage.getTabModel(), ", ", homeTabPage.background);
            pages.add(homeTabPage);
        }

        long stamp = SystemClock.elapsedRealtime();
        LogUtils.d(TAG, "asyncBuildPage, tryToTakeViewLatch");
        // updatePageList uses pageScroller, which exists only after init.
        takeViewLatch();
        LogUtils.d(TAG, "asyncBuildPage, tryToTakeViewLatch, cost: ", (SystemClock.elapsedRealtime() - stamp));

        updatePageList(pageList);
        StartPerfTracker.markAsyncViewPagerDone();

        final int pageIndex = defaultTabIndex;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                StartPerfTracker.markLayoutViewPagerStart();
                pager.addOnPageChangeListener(pageChangeListener);
                pager.setPageViews(views);
                // pageIndex must be a valid position in pages; initDefaultFocusTab indexes the
                // list directly.
                initDefaultFocusTab(pageIndex);
                StartPerfTracker.markLayoutViewPagerDone();
                LogUtils.d(TAG, "asyncBuildPage-buildPageDone");
                pageBuildDone = true;
                if(tabBuildDone) {
                    tabBuildDone = false;
                    pageBuildDone = false;
                    bindFocus();
                    callback.onBuilt();
                }
            }
        });
    }

    /**
     * Runs once both tabs and pages are built. If the tab bar and pager disagree, the pager
     * follows the tab selection, falling back to defaultIndex when that tab is not a valid page.
     */
    private void bindFocus(){
        LogUtils.d(TAG, "bindFocus");
        prePageIndex = tabLayout.getCurSelectedIndex();
        if(prePageIndex != pager.getCurrentItem()){
            initDefaultFocusTab(ListUtils.isLegal(pages, prePageIndex) ? prePageIndex : defaultIndex);
        }
        requestHomeDefaultFocus();
    }

    /**
     * 重新构建页面
     * @param pageList 页面数据
     */
    @UiThread
    public void rebuildTabAndPages(List<HomeTabPage> pageList) {
        // Records the selected tab before rebuilding; buildPages reads the selection again and
        // keeps it when it is still a valid page.
        prePageIndex = tabLayout.getCurSelectedIndex();
        updatePageList(pageList);
        buildPages(pageList);
    }

    @UiThread
    public void buildTabAndPage(List<HomeTabPage> pageList) {
        if (pageList == null) {
            LogUtils.e(TAG, "pageList == null");
            return;
        } else if (ListUtils.isEmpty(pageList)) {
            LogUtils.e(TAG, "pageList is empty");
            return;
        }
        LogUtils.d(TAG, "buildTabAndPage, totalTabCount: ", pageList.size());
        BuildTimer.markStart(TAG, "buildTabHost");
        boolean hasDefaultTab = false;

        LogUtils.d(TAG, "buildTabAndPage, tryToTakeViewLatch");
        long stamp = SystemClock.elapsedRealtime();
        // Called on the main thread, so init must already have run; otherwise the main thread
        // blocks here until it does.
        takeViewLatch();
        LogUtils.d(TAG, "buildTabAndPage, tryToTakeViewLatch, cost: ", (SystemClock.elapsedRealtime() - stamp));

        List<HomeTabPage> pages = new ArrayList<>(pageList);
        List<TabModel> tabDataList = new ArrayList<>();
        // index counts only pages that have a tab model, so defaultIndex is a position in
        // tabDataList; with pages [A, B without model, C default], defaultIndex is 1.
        int index = 0;
        for (HomeTabPage homeTabPage : pages) {
            if(homeTabPage.getTabModel() == null){
                continue;
            }
            tabDataList.add(homeTabPage.getTabModel());
            // Only the first default page counts; later ones are ignored.
            if (homeTabPage.getPageData().isFocusTab() && !hasDefaultTab) {
                defaultIndex = index;
                pageScroller.setDefaultTabIndex(defaultIndex);
                hasDefaultTab = true;
            }
            index++;

            LogUtils.d(TAG, "buildTabHost, tabData: ", homeTabPage.getPageData());
        }

        // With no default the index falls back to 0, but pageScroller keeps whatever default it
        // was given before.
        if (!hasDefaultTab) {
            defaultIndex = 0;
        }

        if(tabAdapter == null) {
            tabAdapter = new HomeTabAdapter(TabItemFactory.createTabItems(tabDataList), defaultIndex);
            tabAdapter.addFocusChangeListener(tabAdapterSource);
            tabAdapter.addPageTurnListener(tabSelectListener);
            tabLayout.setAdapter(tabAdapter);
        }else {
            tabAdapter.updateTabs(TabItemFactory.createTabItems(tabDataList), defaultIndex);
        }
        pager.addOnPageChangeListener(pageChangeListener);
        tabLayout.getAdapter().addPageTurnListener(tabSelectListener);
        updatePageList(pages);
        BuildTimer.markEnd(TAG, "buildTabHost");

        buildPages(pages);
        LogUtils.i(TAG, "buildTabAndPage, defaultTabIndex: ", defaultIndex);
    }

    /**
     * Posted to the pager so focus is requested after work already queued on the main thread.
     */
    public void focusDefaultPage() {
        pager.post(new Runnable() {
            @Override
            public void run() {
                HomePageBuilder.this.pageScroller.requestHomeFocus();
            }
        });
    }

    public void setCurrentPage(int index) {
        // Scrolls only when the index differs from the current page, so repeated calls do nothing.
        if (index != getCurrentPageIndex()) {
            scrollToPage(index);
        }
    }

    public void scrollToPage(final int index) {
        pager.post(new Runnable() {
            @Override
            public void run() {
                HomePageBuilder.this.pageScroller.requestDefaultFocus(index);
            }
        });
    }

    @UiThread
    private void buildPages(List<HomeTabPage> pages) {
        if (ListUtils.isEmpty(pages)) {
            LogUtils.e(TAG, "buildPages failed, pages is empty");
            return;
        }

        BuildTimer.markStart(TAG, "buildPages");
        List<ViewGroup> views = new ArrayList<>();
        final boolean isAiWatchTabTypeFullScreen = AIWatchCreator.getAIWatchProvider().isAIWatchTabTypeFullScreen();
        final boolean isAIWatchSupported = AIWatchCreator.isAIWatchSupported();

        this.pages.clear();

        for (int i = 0; i < pages.size(); i++) {
            HomeTabPage homeTabPage = pages.get(i);
            homeTabPage.setBackgroundRefreshListener(pageLoader);
            homeTabPage.selected = false;
            if (!isAiWatchTabTypeFullScreen && isAIWatchSupported && homeTabPage.getTabModel() != null && homeTabPage.getTabModel().isLookTab()) {
                views.add(homeTabPage.getAiWatchPageView());
            } else {
                views.add(homeTabPage.getContentView());
            }
            LogUtils.d(TAG, "build pages pageIndex: ", i, ",", homeTabPage.getTabModel(), ",", homeTabPage.background);
            this.pages.add(homeTabPage);
        }

        pager.setPageViews(views);

        int pageIndex1 = tabLayout.getCurSelectedIndex();
        LogUtils.d(TAG, "DefaultTabIndex: ", defaultIndex, ", CurrentTabIndex: ", pageIndex1);
        // A tab selection outside the new page list, e.g. tab 7 with 5 pages, falls back to
        // defaultIndex.
        final int finalPageIndex = ListUtils.isLegal(this.pages, pageIndex1) ? pageIndex1 : defaultIndex;

        initDefaultFocusTab(finalPageIndex);

        BuildTimer.markEnd(TAG, "buildPages");
    }

    private void updatePageList(List<HomeTabPage> pages) {
        pageScroller.setNextFocusUpToTabLayout(pages);
    }

    /**
     * index must be valid in pages, or pages.get throws. Shows the page, starts its load through
     * pageLoader and records it as the last shown page.
     */
    private void initDefaultFocusTab(int index) {
        LogUtils.d(TAG, "#initDefaultFocusTab, index: ", index);
        pager.setCurrentItem(index);
        pages.get(index).onPageIn();
        pageLoader.onComponentReady(pages.get(index));
        prePageIndex = index;
    }

    public int getCurrentPageIndex() {
        // 0 before init, when no pager exists.
        return pager != null ? pager.getCurrentItem() : 0;
    }

    public int getDefaultTabIndex(){
        return defaultIndex;
    }

    @Nullable
    public HomeTabPage getCurrentPage() {
        // Null before init, with no pages, or when the pager index lies outside pages.
        HomeTabPage currentPage = null;
        if (pager != null && !pages.isEmpty()) {
            int curIndex = pager.getCurrentItem();
            if (curIndex >= 0 && curIndex < pages.size()) {
                currentPage = pages.get(curIndex);
            }
        }
        return currentPage;
    }

    /**
     * 通知当前页面返回顶部
     */
    public void backToTop(){
        // Acts on the page last recorded as shown, not on pager.getCurrentItem().
        if(ListUtils.isLegal(pages, prePageIndex)){
            LogUtils.i(TAG, "#backToTop");
            pages.get(prePageIndex).onPageHide();
        }else{
            LogUtils.i(TAG, "#backToTop failed");
        }
    }

    public void requestHomeDefaultFocus(){
        int index = HomeTabPageHelper.getInstance().findTargetTabIndex();
        LogUtils.i("HomePageBuilder-focus", "requestHomeDefaultFocus, index: ", index);
        // A target tab is used only in elder mode and only when one is found (index >= 0);
        // otherwise the default tab gets focus.
        if(HomeTabPageHelper.getInstance().isElderMode() && index >= 0) {
            LogUtils.d("HomePageBuilder-focus:", index);
            focusPage(index);
        }else {
            LogUtils.d("HomePageBuilder-focus:", "default");
            focusDefaultPage();
        }
        // Runs at once, before the posted focus request; getCurrentPage may be null here.
        pageLoader.onComponentReady(getCurrentPage());
    }

    /**
     * focus to index page
     */
    private void focusPage(final int index) {
        pager.post(new Runnable() {
            @Override
            public void run() {
                HomePageBuilder.this.pageScroller.requestFocusForIndex(index);
            }
        });
    }

    /**
     * 首页tabHost页面切换监听
     */
    private final OnHomePageTurnListener tabSelectListener = new OnHomePageTurnListener() {
        @Override
        public void onPageTurn(int newPage, @NonNull TabItem tabItem) {
            LogUtils.i("HomePageBuilder", "onTurnPage start, newPage: ", newPage, ",mPrePageIndex: ", prePageIndex);
            int curIndex = tabLayout.getCurSelectedIndex();

            //look tab while AI watch is full screen: ignore the turn
            if (newPage != curIndex && tabItem.model.isLookTab() && AIWatchCreator.getAIWatchProvider().isAIWatchTabTypeFullScreen()) {
                LogUtils.d(TAG, "onTurnPage, fullScreenAIWatch, just return.");
                return;
            }

            //当某个Tab页面开始切换时，需要更新当前页面的状态。
            HomeTabPage page = getCurrentPage();
            if (page != null) {
                LogUtils.d(TAG, " page: ", page, " build: ", page.pageBuilt, " pageStart:", page.started);
                page.updateLoading();
            }

            pageLoader.setDefaultBackground();

            // The old page is stopped and the new one shows loading before the pager moves; the
            // idle callback below then does page-in and loading.
            if(ListUtils.isLegal(pages, prePageIndex)){
                pages.get(prePageIndex).onPageForceStop(newPage, prePageIndex);
            }

            if(ListUtils.isLegal(pages, newPage)){
                pages.get(newPage).exiting = false;
                pages.get(newPage).showLoading(newPage);
            }

            LogUtils.i(TAG, "onTurnPage, setCurrentItem: ", newPage);
            pager.setCurrentItem(newPage);
        }
    };

    /**
     * 首页ViewPage页面切换监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(final int state) {
            LogUtils.i(TAG, "onPageScrollStateChanged, state:", state, " currentItem: ", pager.getCurrentItem(),
                    ", preIndex: ", prePageIndex);
            // 0: idle
            if (state == 0) {
                if(tabAdapter != null){
                    tabAdapter.handleFocusLost();
                }

                int pageCount = tabLayout.getAdapter().countNormalTabs();
                // The pager item is reduced modulo the normal tab count; with 10 tabs, item 12
                // maps to page 2.
                int pageIndex = pager.getCurrentItem() % pageCount;//当前需要显示下标
                int preIndex = prePageIndex;
                HomeTabPage curPage = null;

                if(ListUtils.isLegal(pages, pageIndex)){
                    curPage = pages.get(pageIndex);
                    if (curPage != null) {
                        LogUtils.i(TAG, "onPageScrollIdle, onPageIn: ", pageIndex, ", curPageName: ",
                                curPage.getTabModel() != null ? curPage.getTabModel().getTitle() : null, ", curPageLoaded: ", curPage.pageReady,
                                ", background: ", curPage.getBackgroundData());
                        curPage.onPageIn();
                        pageLoader.refreshBackground(false);
                    }
                }

                if(prePageIndex != pageIndex){
                    // The cached page is preferred over an index lookup, since pages may have been
                    // rebuilt since it was shown.
                    if(prePage != null) {
                        prePage.onPageOut();
                        LogUtils.i(TAG, "onPageScrollIdle, onPageOut: ", preIndex, ", pageName: ", prePage.getTabModel() != null ? prePage.getTabModel().getTitle() : null);
                    }else if(ListUtils.isLegal(pages, preIndex)){
                        HomeTabPage perPage = pages.get(preIndex);
                        if(perPage != null) {
                            perPage.onPageOut();
                            LogUtils.i(TAG, "onPageScrollIdle, onPageOutByIndex: ", preIndex, ", pageName: ", perPage.getTabModel() != null ? perPage.getTabModel().getTitle() : null);
                        }
                    }
                }
                // Cancels neighbour loading queued by an earlier settle, so quick scrolling loads
                // only around the last page reached.
                mainHandler.removeCallbacks(pageSelectAction);

                // An unloaded current page loads at once; its neighbours wait 1500 ms so they do
                // not compete with it, while pages outside the range are recycled right away.
                if(curPage != null && !curPage.pageReady){
                    LogUtils.d(TAG, "onPageScrollIdle, loadData");
                    curPage.reloadData();

                    final int curPageIndex = pageIndex;
                    pageSelectAction = new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.i(TAG, "run pageSelectAction");
                            int index = 0;
                            for (HomeTabPage tabPage: pages) {
                                if(index >= curPageIndex - pageRange && index <= curPageIndex + pageRange
                                        && !tabPage.pageReady && index != curPageIndex){
                                    tabPage.reloadData();
                                }
                                index++;
                            }
                        }
                    };

                    int recycleIndex = 0;
                    for (HomeTabPage tabPage: pages) {
                        if(recycleIndex != curPageIndex) {
                            if (recycleIndex < curPageIndex - pageRange || recycleIndex > curPageIndex + pageRange) {
                                tabPage.recyclePage();
                            }
                        }
                        recycleIndex++;
                    }

                    if(pageSelectAction != null){
                        mainHandler.postDelayed(pageSelectAction, 1500);
                    }
                }else {
                    // Current page already loaded: unloaded pages within range load now and all
                    // others are recycled.
                    LogUtils.d(TAG, "onPageScrollIdle, recyclePage");
                    int index = 0;
                    for (HomeTabPage tabPage: pages) {
                        if(index >= pageIndex - pageRange && index <= (pageIndex + pageRange)) {
                            if(!tabPage.pageReady) {
                                tabPage.reloadData();
                            }
                        }else {
                            tabPage.recyclePage();
                        }
                        index++;
                    }
                }

                // Updated only after page-out, so the old index is used above.
                prePageIndex = pageIndex;
                prePage = curPage;
                notifyPageChanged(pageIndex, curPage);
            }else if(prePageIndex >= 0 && prePageIndex < pages.size() && state == 2){
                // 2: settling
                pageScrolled = true;
            }
        }
    };

    /**
     * A copy-on-write list lets listeners be added while a notification is iterating; null and
     * duplicate listeners are ignored.
     */
    private final List<PageChangeListener> pageChangeListeners = new CopyOnWriteArrayList<>();
    public void addPageChangeListener(PageChangeListener listener){
        if(listener == null){
            LogUtils.d(TAG, "#addHomePageChangeOverListener failed, listener == null");
            return;
        }
        LogUtils.d(TAG, "#addHomePageChangeOverListener");
        if (!pageChangeListeners.contains(listener)) {
            pageChangeListeners.add(listener);
        }
    }

    private void notifyPageChanged(int index, final HomeTabPage page){
        final int pageIndex = index;
        for (PageChangeListener listener : pageChangeListeners) {
            listener.onPageChanged(pageIndex, page);
        }
    }

    public void release(){
        // The tab thread is a shared singleton; a later postTask starts a new thread.
        TabCreateThread.getInstance().destroy();
        pageChangeListeners.clear();
        if(tabLayout.getAdapter() != null){
            tabLayout.getAdapter().destroy();
        }
    }

    /**
     * called in main thread when the page changes
     */
    public interface PageChangeListener{
        void onPageChanged(int index, HomeTabPage newPage);
    }

    /**
     * 页面和Tab等全部创建完毕，包括View对象
     * called when pager build done, in main thread
     */
    public interface BuildCallback{
        void onBuilt();
    }
}
