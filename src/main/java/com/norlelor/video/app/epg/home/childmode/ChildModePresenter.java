package com.norlelor.video.app.epg.home.childmode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.job.JobScheduler;
import com.norlelor.video.job.JobTask;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.UikitEventListener;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;
import com.norlelor.video.lib.share.uikit2.loader.PageDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;

/**
 * Drives the child mode page. Selecting a tab enqueues a tab model request, and the result comes
 * back as a TabModelEvent. A PageDataLoader then fetches the page, whose results arrive through
 * uikitEventListener.
 */
public class ChildModePresenter implements ChildModeCallback {
    private ChildModeView view;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isLoading = false;
    private TabModelEventSubscriber tabSubscriber;
    private PageDataLoader dataLoader;

    private UIKitEngine uikitEngine;
    private int currentTabIndex;

    private UikitEventListener uikitEventListener = new UikitEventListener() {
        @Override
        public void onGetUikitEvent(LoadTask event) {
            // Cleared on every event before the handler post, so onModeChanged can reload again
            // once any result has arrived.
            isLoading = false;
            if (uikitEngine == null || handler == null) {
                return;
            }
            // Engine updates are always run on the main looper through the handler, whichever
            // thread delivers the event.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleDataEvent(event);
                }
            });
        }
    };

    public ChildModePresenter(ChildModeView view, UIKitEngine uikitEngine) {
        this.view = view;
        this.uikitEngine = uikitEngine;
    }

    @Override
    public void onTabSelected(int index) {
        LogUtils.d("ChildModePresenter", "loadData");
        isLoading = true;
        currentTabIndex = index;
        view.showLoading();
        loadTabInfo(index);
    }

    private void loadTabInfo(int index) {
        LogUtils.d("ChildModePresenter", "loadTabInfo");
        isLoading = true;
        JobScheduler.getInstance().enqueue(JobTask.create(new TabModelRequestTask(index)));
    }

    private void initDataLoader(TabModel tabModel) {
        LogUtils.d("ChildModePresenter", "initDataLoader");
        // The loader is VIP-only if either account flag is set.
        boolean isVipOnly = GetInterfaceTools.getIGalaAccountManager().isVip() ||
                GetInterfaceTools.getIGalaAccountManager().isTennisVip();
        LoaderSetting setting = LoaderSetting.create().setRetryCount(3)
                .setPageId(tabModel.getResourceGroupId())
                .setChannelId(uikitEngine.getId())
                .setVipOnly(isVipOnly)
                .setFromCache(true)
                .setCacheEnabled(true)
                .setAutoPlay(true)
                .setSourceId(tabModel.getKind())
                .setPageType(tabModel.getFusionPageId());
        if (dataLoader != null) {
            dataLoader.release();
        }
        dataLoader = new PageDataLoader(setting);
        dataLoader.register();
    }

    private void reportTabInfo(TabModel tabModel) {
        HomeTabInfo tabInfo = new HomeTabInfo();
        tabInfo.setTitle(tabModel.getTitle());
        tabInfo.setFocusTab(true);
        tabInfo.setVipTab(false);
        HomePingbackSender.getInstance().setTabInfo(tabInfo);
        HomePingbackSender.getInstance().rotateEventId();
        HomePingbackSender.getInstance().setTabPosition("");
        PingBackCollectionFieldUtils.setTabName(tabModel.getTitle());
        PingBackCollectionFieldUtils.setIncomeSrc("");
    }

    private void handleDataEvent(LoadTask event) {
        LogUtils.d("ChildModePresenter", "handleDataEvent-->event.eventType = ", event.eventType);
        // 32 replaces the page data, and a null page or one with no cards counts as a load
        // failure. 33 appends, and an empty page there only hides the paging loader. 34 and 37
        // update a single card model.
        switch (event.eventType) {
            case 32:
            	PageInfoModel pageInfoModel = event.pageInfo;
            	if (pageInfoModel == null || ListUtils.isEmpty(pageInfoModel.getCards())) {
                    handleLoadError();
                } else {
                    bindPageData(pageInfoModel);
                }
                break;
            case 33:
                if (event.pageInfo == null || ListUtils.isEmpty(event.pageInfo.getCards())) {
                    uikitEngine.getPage().hideLoading();
                } else {
                    uikitEngine.appendData(event.pageInfo);
                }
                break;
            case 34:
                uikitEngine.updateCardModel(event.card);
                break;
            case 37:
                uikitEngine.updateCardModel(event.card);
                break;
            default:
                break;
        }
    }

    private void bindPageData(PageInfoModel pageInfoModel) {
        LogUtils.d("ChildModePresenter", "dealData");
        Drawable bgDrawable = null;
        // A dynamic bitmap is preferred as the background drawable over the built-in child
        // default. Either one is passed along with the page's background URL.
        Bitmap localBitmap = DynamicResManager.get().loadByLocal("child_mode_page_bg");
        if (localBitmap != null) {
            Resources resources = view.getActivity().getResources();
            bgDrawable = new BitmapDrawable(resources, localBitmap);
        } else {
            bgDrawable = GetInterfaceTools.getIBackgroundManager().getChildDefaultDrawable();
        }
        String imgUrl = pageInfoModel.getBackground();
        GetInterfaceTools.getIBackgroundManager().setBackground(view.getActivity(), imgUrl, bgDrawable);
        uikitEngine.setData(pageInfoModel);
        view.restoreChildMode();
    }

    private void loadFeedInfo() {
        LogUtils.d("ChildModePresenter", "loadFeedInfo");
        dataLoader.start();
    }

    private boolean isPageEmpty() {
        return ListUtils.getCount(uikitEngine.getPage().getCards()) <= 0;
    }

    @Override
    public void onModeChanged(boolean isChanged) {
        LogUtils.d("ChildModePresenter", "Network connected,isChanged=", isChanged, " ,isLoading=", isLoading);
        // Reloads only when a change is reported, the page has no cards and no request is in
        // flight. This keeps shown content from being reloaded and avoids overlapping loads.
        if (isChanged && isPageEmpty() && !isLoading) {
            onTabSelected(currentTabIndex);
        }
    }

    private void onTabModelFailed() {
        LogUtils.d("ChildModePresenter", "fetchTabModelFailed");
        isLoading = false;
        showFailedState();
    }

    private void showFailedState() {
        LogUtils.d("ChildModePresenter", "showFailed");
        // With no network, loading is hidden and the empty page stays, so onModeChanged can reload
        // it later. With network available the failure is not connectivity, so the page is
        // finished.
        NetWorkManager.getInstance().checkNetWork(new INetWorkManager.StateCallback() {
            @Override
            public void getStateResult(int state) {
                boolean isAvailable = NetworkUtils.isNetworkAvaliable();
                LogUtils.d("ChildModePresenter", "checkNetWork = ", isAvailable);
                if (!isAvailable) {
                    view.hideLoading();
                } else {
                    view.finishPage();
                }
            }
        });
    }

    private void handleLoadError() {
        showFailedState();
    }

    @Override
    public void onPageShow() {
        if (tabSubscriber != null) {
            ExtendDataBus.getInstance().unRegister(tabSubscriber);
        }
        tabSubscriber = new TabModelEventSubscriber();
        ExtendDataBus.getInstance().register(tabSubscriber);
        // Registered under the engine id; onExit unregisters with the same id and listener.
        UikitEventDispatcher.getInstance().register(uikitEngine.getId(), "ChildModePresenter", uikitEventListener);
    }

    @Override
    public void onPageHide() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onExit() {
        // dataLoader stays null unless a successful tab model event has arrived.
        if (dataLoader != null) {
            dataLoader.release();
        }
        ExtendDataBus.getInstance().unRegister(tabSubscriber);
        UikitEventDispatcher.getInstance().unregister(uikitEngine.getId(), uikitEventListener);
    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * Events are delivered on the main thread, so loader creation and view calls here run there.
     */
    @SubscribeOnType(sticky = false, threadMode = ThreadMode.MAIN)
    private class TabModelEventSubscriber implements IDataBus.DataChangeListener<TabModelEvent> {

        @Override
        public void onChanged(TabModelEvent tabModelEvent) {
            int status = tabModelEvent.getStatus();
            TabModel tabModel = tabModelEvent.getTabModel();
            LogUtils.d("ChildModePresenter", "TabModeRequestTask receive {", tabModelEvent.toString(), "}, status = ", status);
            // Statuses 0 and 1 both carry a usable tab model, and 2 and 3 are failures.
            // initDataLoader must run before loadFeedInfo, which starts the loader it creates.
            switch (status) {
                case 0:
                case 1:
                    initDataLoader(tabModel);
                    reportTabInfo(tabModel);
                    loadFeedInfo();
                    break;
                case 2:
                case 3:
                    onTabModelFailed();
                    break;
                default:
                    break;
            }
        }
    }
}
