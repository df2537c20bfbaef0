package com.norlelor.video.app.epg.home.tabbuild;

import com.norlelor.task.GalaTask;
import com.norlelor.video.app.epg.home.base.BaseLifeCycleComponent;
import com.norlelor.video.app.epg.home.base.HomeController;
import com.norlelor.video.app.epg.home.base.state.HomeStateListener;
import com.norlelor.video.app.epg.home.base.state.HomeStateNotifier;
import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.event.TabEvent;
import com.norlelor.video.app.epg.home.tabbuild.builder.HomeTabBuilder;
import com.norlelor.video.app.epg.home.tabbuild.focus.HomePageBuilder;
import com.norlelor.video.app.epg.home.tabbuild.pingback.TabBarPingBackHelper;
import com.norlelor.video.app.epg.home.widget.pager.ScrollViewPager;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabLayout;
import com.norlelor.video.app.epg.newgiantad.NewGiantAdFloatingLayerController;
import com.norlelor.video.app.epg.uikit.utils.HomeUiKitEngine;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IScreenSaverStatusDispatcher;
import com.norlelor.video.lib.share.screensaver.ScreenSaverListenerRegistry;

import java.util.List;

/**
 * Forwards activity lifecycle, exit dialog and screen saver events to the tab pages held by the
 * two builders below.
 */
public class HomeBuildController extends BaseLifeCycleComponent implements HomeStateListener, PageBuildListener, IScreenSaverStatusDispatcher.IStatusListener {
    private final HomeTabBuilder pageController;
    private boolean resumed = false;
    private final HomePageBuilder tabBuilder;
    private final TabEventReceiver tabEventReceiver;

    public HomeBuildController(HomeController homeController, int pageIndex) {
        // Built first because the HomeTabBuilder below takes it as an argument.
        this.tabBuilder = new HomePageBuilder(homeController.getActivity(), pageIndex, homeController);
        this.pageController = new HomeTabBuilder(this, homeController, this.tabBuilder);
        this.tabEventReceiver = new TabEventReceiver();
    }

    public void bindTabViews(HomeTabLayout tabLayout, ScrollViewPager viewPager, NewGiantAdFloatingLayerController gadController) {
        this.pageController.setGadController(gadController);
        this.tabBuilder.init(tabLayout, viewPager, gadController);
    }

    @Override
    public void start() {
        LogUtils.i("HomeController-HomeBuildController", "start");
        super.start();
        // Paired with unRegister in stop(), so tab events arrive only between start() and stop().
        ExtendDataBus.getInstance().register(this.tabEventReceiver);
    }

    @Override
    public void onActivityResume() {
        LogUtils.d("HomeController-HomeBuildController", "onActivityResume");
        super.onActivityResume();
        // The first resume skips onActivityIn, and only later resumes notify the pages. The flag
        // is cleared again in stop().
        if (this.resumed) {
            List<HomeTabPage> currentTabPages = this.pageController.getTabPages();
            if (currentTabPages != null) {
                for (HomeTabPage pageLayout : currentTabPages) {
                    pageLayout.onActivityIn();
                }
            }
        }
        this.resumed = true;
        // Both listeners are added on every resume and removed in onActivityStop and again in
        // stop(), so they are active only between resume and stop.
        ScreenSaverListenerRegistry.register(this);
        HomeStateNotifier.getInstance().addListener(this);
    }

    @Override
    public void onActivityPause() {
        LogUtils.d("HomeController-HomeBuildController", "onActivityPause");
        super.onActivityPause();
        List<HomeTabPage> currentTabPages = this.pageController.getTabPages();
        if (currentTabPages != null) {
            for (HomeTabPage pageLayout : currentTabPages) {
                if (pageLayout != null) {
                    pageLayout.onActivityPause();
                }
            }
        }
    }

    @Override
    public void onActivityStop() {
        LogUtils.d("HomeController-HomeBuildController", "onActivityStop");
        super.onActivityStop();
        List<HomeTabPage> currentTabPages = this.pageController.getTabPages();
        if (currentTabPages != null) {
            for (HomeTabPage pageLayout : currentTabPages) {
                if (pageLayout != null) {
                    pageLayout.onActivityOut();
                }
            }
        }
        ScreenSaverListenerRegistry.unregister(this);
        HomeStateNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Destroy goes through stop(), which unregisters the bus receiver and both listeners and
        // releases both builders.
        stop();
    }

    @Override
    public void stop() {
        LogUtils.d("HomeController-HomeBuildController", "destroy");
        super.stop();
        // Cleared so that the next resume after a later start() counts as the first one again.
        this.resumed = false;
        ExtendDataBus.getInstance().unRegister(this.tabEventReceiver);
        this.pageController.destroy();
        this.tabBuilder.release();
        HomeStateNotifier.getInstance().removeListener(this);
        ScreenSaverListenerRegistry.unregister(this);
        HomeUiKitEngine.getInstance().destroy();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        TabBarPingBackHelper.sendTabBarShowPingBack();
    }

    /**
     * Exit dialog callback. Only the current page is told, and nothing happens when no page is
     * current.
     */
    @Override
    public void onShow() {
        LogUtils.d("HomeController-HomeBuildController", "onExitDialogShow");
        HomeTabPage page = getCurrentPage();
        if (page != null) {
            page.onExitDialogShow();
        }
    }

    @Override
    public void onHide() {
        LogUtils.d("HomeController-HomeBuildController", "onExitDialogDismiss");
        HomeTabPage page = getCurrentPage();
        if (page != null) {
            page.onExitDialogDismiss();
        }
    }

    /**
     * Screen saver callback, not an activity lifecycle step. Only the current page is notified.
     */
    @Override
    public void onStart() {
        LogUtils.d("HomeController-HomeBuildController", "onScreenSaverShow");
        HomeTabPage page = getCurrentPage();
        if (page != null) {
            page.onScreenSaverShow();
        }
    }

    /**
     * Screen saver dismissal, unrelated to onActivityStop.
     */
    @Override
    public void onStop() {
        LogUtils.d("HomeController-HomeBuildController", "onScreenSaverDismiss");
        HomeTabPage page = getCurrentPage();
        if (page != null) {
            page.onScreenSaverDismiss();
        }
    }

    public void addBuildListener(HomePageBuilder.PageChangeListener listener) {
        this.tabBuilder.addPageChangeListener(listener);
    }

    public void backToTop() {
        // Posted to the UI thread, so backToTop can be called from any thread.
        GalaTask.runInUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("HomeController-HomeBuildController", "backToTop");
                HomeBuildController.this.tabBuilder.backToTop();
            }
        });
    }

    @Override
    public void buildPageComplete(int pageIndex, boolean isDefaultPage) {
        LogUtils.d("HomeController-HomeBuildController", "buildPageComplete, pageIndex: ", Integer.valueOf(pageIndex), " isDefaultPage: ", Boolean.valueOf(isDefaultPage));
        this.pageController.onUIBuildComplete(pageIndex, isDefaultPage);
    }

    public void releaseTabs() {
        this.pageController.requestDefaultFocus();
    }

    public HomeTabPage getPage(int position) {
        return this.pageController.getTabPage(position);
    }

    public boolean isTabsReady() {
        return this.pageController.isDefaultPageBuilt();
    }

    public boolean isBuilding() {
        return !this.pageController.isAllPagesBuilt();
    }

    public HomeTabPage getCurrentPage() {
        return this.tabBuilder.getCurrentPage();
    }

    /**
     * Delivery is asynchronous per threadMode, so these handlers can run off the UI thread.
     */
    @SubscribeOnType(executeInOneThread = true, sticky = true, threadMode = ThreadMode.ASYNC)
    private class TabEventReceiver implements IDataBus.DataChangeListener<TabEvent> {
        private TabEventReceiver() {
        }

        @Override
        public void onChanged(TabEvent data) {
            LogUtils.i("HomeController-HomeBuildController", "#TabEventReceiver, event: ", data);
            WidgetChangeStatus tabStatus = data.getTabStatus();
            List<TabModel> allTabs = data.getTabModels();
            switch (tabStatus) {
                case TabDataChange:
                case TabOrderChangeManual:
                    // data changes pass 1, manual order changes pass 0
                    HomeBuildController.this.pageController.onTabUpdateMessage(tabStatus == WidgetChangeStatus.TabDataChange ? 1 : 0, allTabs, tabStatus);
                    return;
                case CacheInitChange:
                    HomeBuildController.this.pageController.buildCachedHomePage(data.getHomePage(), allTabs);
                    return;
                case InitChange:
                    HomeBuildController.this.pageController.onInitTabMessage(allTabs, tabStatus);
                    return;
                // Layout changes pass -1, apart from the 1 and 0 used for data and manual order
                // changes.
                case TabLayoutChange:
                case TabLayoutChangeManual:
                    HomeBuildController.this.pageController.onTabUpdateMessage(-1, allTabs, tabStatus);
                    return;
                case TAB_FOCUS_RESET:
                    HomeBuildController.this.pageController.requestDefaultFocus();
                    return;
                // The tab index in the event is read only by the two focus-change cases.
                case TAB_FOCUS_CHANGE_EXCLUSIVE:
                    HomeBuildController.this.pageController.setCurrentTab(data.getTabIndex());
                    return;
                case TAB_FOCUS_CHANGE:
                    HomeBuildController.this.pageController.focusTab(data.getTabIndex());
                    return;
                case Default:
                    HomeBuildController.this.pageController.onDefaultTabMessage();
                    return;
                case NoChange:
                    HomeBuildController.this.pageController.onNoChangeMessage();
                    return;
                // Any status not listed above is ignored.
                default:
                    return;
            }
        }
    }
}
