package com.norlelor.video.app.epg.home.component.page;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.actionbar.TabPage;
import com.norlelor.video.app.epg.home.logo.listener.HomeComponentListener;
import com.norlelor.video.app.epg.home.component.card.HomeBannerCard;
import com.norlelor.video.app.epg.home.data.BackgroundData;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.epg.home.widget.tabtip.TabTipManager;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchPageView;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.modulemanager.creator.AIWatchCreator;
import com.norlelor.video.lib.share.q.SessionState;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;

import java.util.List;

/**
 * Lifecycle base for home tab pages. Almost every call forwards to the loader in pageView and does
 * nothing while that loader is null.
 */
public abstract class PageBase extends PageState {
    public HomeTabInfo pageConfig;
    protected TabPage pageView;
    protected Context context = null;
    private long loadTime = 0;
    public long enterTime = 0;
    private HomeComponentListener backgroundListener = null;
    protected int tabType = 0;
    public boolean pageReady = false;
    public boolean backgroundShow = false;
    public long backgroundTime = 0;
    public BackgroundData background;
    /**
     * Bound to the main looper, so runnables from showLoading and postDelayed run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AIWatchPageView aiWatchView = null;
    private int pageIndex;
    private DataBusListener loginReceiver;
    private TabModel tabModel;

    protected PageBase(int index) {
        this.pageIndex = index;
    }

    public void initPage(Context context) {
        TabTipManager.TabTipControl tabTipControl;
        this.context = context;
        // Tab tips are registered at most once per page and need a non-empty group id.
        // tabTipRegistered is set only when a control is added, so a selected or non-VIP tab
        // checks again on later calls.
        if (!this.tabTipRegistered && this.pageConfig != null && !StringUtils.isEmpty(this.pageConfig.getGroupId())) {
            LogUtils.i(this.tagName, new Object[]{"resId: ", this.pageConfig.getGroupId()});
            // A selected tab records its group in SessionState.lastPlayPath and registers no tip.
            if (this.pageConfig.isSelected()) {
                SessionState.lastPlayPath = this.pageConfig.getGroupId();
                tabTipControl = null;
            } else if (this.pageConfig.isVipTab() && StringUtils.isEmpty(SessionState.sourcePage)) {
                LogUtils.i(this.tagName, new Object[]{"try register vipTab: ", this.pageConfig.getGroupId()});
                SessionState.sourcePage = this.pageConfig.getGroupId();
                tabTipControl = new TabTipManager.TabTipControl(this.pageConfig.getGroupId(), 1, 0, 10, null, -1);
            } else {
                tabTipControl = null;
            }
            if (tabTipControl != null) {
                TabTipManager.getInstance().addTabTipControl(tabTipControl);
                this.tabTipRegistered = true;
            }
        }
        // When AI watch is disabled, the method returns early and leaves aiWatchView as it was.
        // Otherwise every call replaces it with a new view.
        if (this.pageConfig != null && this.pageConfig.isLookTab()) {
            LogUtils.i(this.tagName, "prepare to init ai watch page.");
            if (AIWatchCreator.getAIWatchProvider().isAIWatchTabTypeFullScreen() || !AIWatchCreator.isAIWatchSupported()) {
                LogUtils.w(this.tagName, "ai watch is disable");
                return;
            }
            LogUtils.i(this.tagName, "ai watch is enable, init page layout");
            this.aiWatchView = new AIWatchPageView(context);
        }
    }

    public void initLoading() {
        LogUtils.i(this.tagName, new Object[]{"initLoading of ", getPageTag(), " page"});
        if (this.pageView != null) {
            this.pageView.onRefresh();
        }
    }

    /**
     * Runs after 350 ms on the main thread and reads pageView at run time, not at posting. It is
     * posted without a token, so only cancelCallbacks(null) removes it.
     */
    public void showLoading(final int index) {
        LogUtils.i(this.tagName, new Object[]{"showLoading of ", getPageTag(), " page"});
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(PageBase.this.tagName, new Object[]{"show delay loading of ", PageBase.this.getPageTag(), ",pageIndex=", Integer.valueOf(index), ",mPageIndex=", Integer.valueOf(PageBase.this.pageIndex), ",mIsPageForNoCache=", Boolean.valueOf(PageBase.this.noCache), ",mIsLoading=", Boolean.valueOf(PageBase.this.loading), ",mIsDefault=", Boolean.valueOf(PageBase.this.isDefault)});
                if (PageBase.this.pageView != null) {
                    LogUtils.i(PageBase.this.tagName, new Object[]{"showDelayLoading showLoading already?", Boolean.valueOf(PageBase.this.loadingShown)});
                    PageBase.this.pageView.setPageState(index);
                }
            }
        }, 350L);
    }

    public TabPage getLoader() {
        return this.pageView;
    }

    /**
     * Installs the loader that draws this page and loads its data; a loader it replaces is
     * destroyed. A detail tab (tabType 1) keeps the detail page initPage gave it.
     */
    public void setLoader(TabPage loader) {
        if (this.tabType == 1 && this.pageView != null && this.pageView != loader) {
            loader.onDestroy();
            return;
        }
        if (this.pageView != null && this.pageView != loader) {
            this.pageView.onDestroy();
        }
        this.pageView = loader;
    }

    public void setTabModel(TabModel tabModel) {
        this.tabModel = tabModel;
    }

    /**
     * Reuses the model from setTabModel, which is passed on as null if none was set.
     */
    public void reloadData() {
        loadData(this.tabModel);
    }

    public void loadData(TabModel model) {
        LogUtils.i(this.tagName, new Object[]{"loadData of ", getPageTag()});
        // The load start time is recorded only when a loader takes the model. Login listening is
        // set up for the selected tab either way.
        if (this.pageView != null) {
            this.loadTime = SystemClock.elapsedRealtime();
            this.pageView.bindModel(model);
        }
        if (this.pageConfig != null && this.pageConfig.isSelected()) {
            registerLoginEvents();
        }
    }

    public void recyclePage() {
        LogUtils.i(this.tagName, new Object[]{"recyclePage of ", getPageTag()});
        if (this.pageView != null) {
            this.pageView.recyclePage();
        }
        // Runs even without a loader, so a recycled page stops reacting to login and logout.
        unregisterLoginEvents();
    }

    public void hideLoading() {
        if (this.pageView != null) {
            this.pageView.hideLoading();
        }
    }

    public void setActionPolicy(UserActionPolicy actionPolicy) {
        if (this.pageView != null) {
            this.pageView.onUserAction(actionPolicy);
        }
    }

    public void dispatchEvent(LoadTask task) {
        if (this.pageView != null) {
            this.pageView.setDataListener(task);
        }
    }

    public void setPageState(int state) {
        if (this.pageView != null) {
            this.pageView.onIndexChanged(state);
        }
    }

    public void refresh() {
        if (this.pageView != null) {
            this.pageView.onRecycle();
        }
    }

    public BlocksView getBlocksView() {
        if (this.pageView != null) {
            return this.pageView.getBlocksView();
        }
        return null;
    }

    public UIKitEngine getUIKitEngine() {
        if (this.pageView != null) {
            return this.pageView.getUIKitEngine();
        }
        return null;
    }

    public void onPageIn() {
        LogUtils.i(this.tagName, new Object[]{"onPageIn of ", getPageTag(), ", mPageBuild:", Boolean.valueOf(this.pageBuilt), ", mStarted:", Boolean.valueOf(this.started), ", mIsLoading=", Boolean.valueOf(this.loading), ", mPageLayout=", this.aiWatchView});
        if (this.pageView != null) {
            this.pageView.refresh();
        }
    }

    public void onPageForceStop(int fromPageIndex, int toPageIndex) {
        LogUtils.i(this.tagName, new Object[]{"onPageForceStop of ", getPageTag()});
        if (this.pageView != null) {
            this.pageView.onForceStop(fromPageIndex, toPageIndex);
        }
    }

    public void onPageOut() {
        LogUtils.i(this.tagName, new Object[]{"onPageOut of ", getPageTag()});
        // Set before the loader is notified. The field is volatile, so other threads see the
        // change.
        this.exiting = true;
        if (this.pageView != null) {
            this.pageView.onPageOut();
        }
    }

    public void updateLoading() {
        if (this.pageView != null) {
            this.pageView.setVisible(true);
        }
    }

    public void onActivityIn() {
        LogUtils.i(this.tagName, new Object[]{"onActivityIn mStarted:", Boolean.valueOf(this.started), "mSelected:", Boolean.valueOf(this.selected)});
        if (this.pageView != null) {
            this.pageView.onFocusGained();
        }
        // checkUserInfo needs both the config marked selected and the page's own selected flag.
        if (this.pageConfig != null && this.pageConfig.isSelected() && this.selected) {
            CreateInterfaceTools.createLogOutProvider().checkUserInfo(this.context);
        }
    }

    public void onActivityOut() {
        LogUtils.i(this.tagName, new Object[]{"onActivityOut ", Boolean.valueOf(this.selected)});
        if (this.pageView != null) {
            this.pageView.onDetach();
        }
    }

    public void onActivityPause() {
        LogUtils.i(this.tagName, new Object[]{"onActivityPause ", Boolean.valueOf(this.selected)});
        if (this.pageView != null) {
            this.pageView.onFocusLost();
        }
    }

    public void onScreenSaverDismiss() {
        LogUtils.i(this.tagName, "onScreenSaverDismiss");
        if (this.pageView != null) {
            this.pageView.onDataReady();
        }
    }

    public void onScreenSaverShow() {
        LogUtils.i(this.tagName, "onScreenSaverShow");
        if (this.pageView != null) {
            this.pageView.onEnterDetail();
        }
    }

    public void onExitDialogDismiss() {
        LogUtils.i(this.tagName, "onExitDialogDismiss");
        if (this.pageView != null) {
            this.pageView.onDestroyView();
        }
    }

    public void onExitDialogShow() {
        LogUtils.i(this.tagName, "onExitDialogShow");
        if (this.pageView != null) {
            this.pageView.onLeaveDetail();
        }
    }

    public void onPageResume() {
        if (this.pageView != null) {
            this.pageView.resume();
        }
    }

    public BackgroundData getBackgroundData() {
        return this.background;
    }

    public void setBackgroundShow(boolean show, long time) {
        LogUtils.i(this.tagName, "setBackgroundShow " + time + " " + this);
        this.backgroundShow = show;
        this.backgroundTime = time;
    }

    public void onPageHide() {
        if (this.pageView != null) {
            this.pageView.onAnimationEnd();
        }
    }

    public ViewGroup getContentView() {
        if (this.pageView != null) {
            return this.pageView.getContentView();
        }
        return null;
    }

    public void setPageMode(int mode) {
        if (this.pageView != null) {
            this.pageView.setHeaderHeight(mode);
        }
    }

    public boolean isPageReady() {
        // Ready when a loader exists and is not busy loading; false when there is no loader.
        return this.pageView != null && !this.pageView.isBusy();
    }

    public void notifyCardsShow() {
        HomeBannerCard bannerCard = getBannerCard();
        if (bannerCard != null) {
            bannerCard.show();
        }
    }

    public void notifyCardsRefresh() {
        HomeBannerCard bannerCard = getBannerCard();
        if (bannerCard != null) {
            bannerCard.refresh();
        }
    }

    public void notifyCardsHide() {
        HomeBannerCard bannerCard = getBannerCard();
        if (bannerCard != null) {
            bannerCard.hide();
        }
    }

    /**
     * Returns null until the page is built and an engine exists. Otherwise it returns the first
     * card of type 108 cast to HomeBannerCard, so a card of that type with any other class throws
     * ClassCastException.
     */
    private HomeBannerCard getBannerCard() {
        UIKitEngine uiKitEngine = getUIKitEngine();
        if (!this.pageBuilt || uiKitEngine == null) {
            return null;
        }
        List<Card> cardItemList = uiKitEngine.getPage().getCards();
        if (ListUtils.isEmpty(cardItemList)) {
            return null;
        }
        for (int i = 0; i < cardItemList.size(); i++) {
            if (cardItemList.get(i).getType() == 108) {
                return (HomeBannerCard) cardItemList.get(i);
            }
        }
        return null;
    }

    public final void cancelCallbacks(Object token) {
        // A null token removes every pending callback on this handler, including the delayed
        // loading runnables.
        this.handler.removeCallbacksAndMessages(token);
    }

    public final void postDelayed(Runnable runnable, long delay) {
        this.handler.postDelayed(runnable, delay);
    }

    public long getLoadStartTime() {
        return this.loadTime;
    }

    public void setBackgroundRefreshListener(HomeComponentListener listener) {
        this.backgroundListener = listener;
    }

    public void setBackground(BackgroundData background) {
        // Stored before the listener is notified, so the listener can read the new value through
        // getBackgroundData.
        this.background = background;
        LogUtils.i(this.tagName, new Object[]{"refreshBackground, mBackgroundRefreshListener=", this.backgroundListener});
        if (this.backgroundListener != null) {
            this.backgroundListener.onComponentReady(this);
        }
    }

    public void markEnterTime() {
        // elapsedRealtime is monotonic and uses the same clock as the load start time.
        this.enterTime = SystemClock.elapsedRealtime();
    }

    public void setTabType(int type) {
        this.tabType = type;
    }

    private String getPageTag() {
        // Empty when there is no config. It is used only in logs.
        return this.pageConfig == null ? "" : this.pageConfig.getTag();
    }

    // on login or logout, asks the page to reload and scrolls it back to the top
    private class DataBusListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String data) {
            LogUtils.i(PageBase.this.tagName, new Object[]{"receive event: ", data});
            LoadTask loadTask = new LoadTask();
            loadTask.eventType = 98;
            loadTask.mode = 1;
            UIKitEngine engine = PageBase.this.getUIKitEngine();
            // Without both an engine and a config, the event is only logged.
            if (engine != null && PageBase.this.pageConfig != null) {
                loadTask.engineId = PageBase.this.getUIKitEngine().getId();
                loadTask.groupId = PageBase.this.pageConfig != null ? PageBase.this.pageConfig.getGroupId() : "0";
                if (PageBase.this.pageView != null) {
                    PageBase.this.pageView.setDataListener(loadTask);
                }
                // Scrolls back to the top after the reload task is handed over, even when no
                // loader took it.
                Page page = engine.getPage();
                if (page != null) {
                    page.backToTop();
                }
            }
        }
    }

    private void registerLoginEvents() {
        // A single listener instance is kept so that unRegister matches the object registered
        // earlier.
        if (this.loginReceiver == null) {
            this.loginReceiver = new DataBusListener();
        }
        // Each event is unregistered before it is registered again, so calling this on every
        // loadData does not stack registrations.
        ExtendDataBus.getInstance().unRegister("login", this.loginReceiver);
        ExtendDataBus.getInstance().register("login", this.loginReceiver);
        ExtendDataBus.getInstance().unRegister("logout", this.loginReceiver);
        ExtendDataBus.getInstance().register("logout", this.loginReceiver);
    }

    private void unregisterLoginEvents() {
        // Does nothing if the page never registered.
        if (this.loginReceiver != null) {
            ExtendDataBus.getInstance().unRegister("logout", this.loginReceiver);
            ExtendDataBus.getInstance().unRegister("login", this.loginReceiver);
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public void onLayoutChanged() {
        if (this.pageView != null) {
            this.pageView.onScrollIdle();
        }
    }

    public void setAiWatchPageView(AIWatchPageView view) {
        this.aiWatchView = view;
    }

    public AIWatchPageView getAiWatchPageView() {
        return this.aiWatchView;
    }

    public HomeTabInfo getPageData() {
        return this.pageConfig;
    }

    public TabModel getTabModel() {
        return this.tabModel;
    }
}
