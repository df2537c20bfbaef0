package com.norlelor.video.app.epg.ui.shortvideo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.component.card.ShortVideoCard;
import com.norlelor.video.app.epg.home.component.item.SLVideoInfoItem;
import com.norlelor.video.app.epg.home.component.item.SLVideoInfoItemView;
import com.norlelor.video.app.epg.home.component.item.SLVideoItem;
import com.norlelor.video.app.epg.home.component.item.SLVideoItemView;
import com.norlelor.video.app.epg.home.component.play.SLVideoPlayerHelper;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.common.keyevent.KeyEventDispatcher;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.network.NetworkPrompt;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.uikit2.UikitEngineFactory;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.UikitEventListener;
import com.norlelor.video.lib.share.uikit2.loader.DataLoader;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;
import com.norlelor.video.lib.share.uikit2.loader.PageDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Owns the engine, loader, focus helper and network prompt for one activity. Scroll callbacks
 * toggle the title views.
 */
public class SLVideoManager implements SLVideoScrollPolicy.ScrollCallback{
    private static final String EXTRA_SOURCE_ID = "SLVideoManage";

    private SLVideoActivity activity;
    private View rootView;
    private SLVideoInfoModel infoModel;

    private BlocksView blocksView;
    private UIKitEngine uikitEngine;

    private DataLoader dataLoader;
    private boolean dataLoaded;

    private NetworkPrompt networkPrompt;

    private CardFocusHelper cardFocusHelper;

    private SLVideoPingbackPolicy focusPolicy;
    private Handler mainHandler;

    private boolean firstFocus = true;

    private String tag;

    /**
     * Loader events may arrive off the main thread, so they are reposted to the main handler. They
     * are dropped once release has cleared the engine or handler.
     */
    private UikitEventListener uikitEventListener = new UikitEventListener() {
        @Override
        public void onGetUikitEvent(final LoadTask event) {
            if (uikitEngine != null && mainHandler != null) {
                LogUtils.i(tag, "received event: event.engineId=", event.engineId,
                        " mEngine.getId()=", uikitEngine.getId());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleDataEvent(event);
                    }
                });
            }
        }
    };

    public SLVideoManager(SLVideoActivity activity, View rootView,
                          SLVideoInfoModel infoModel) {
        // A per-instance tag keeps log lines of two managers apart.
        this.tag = "SLVideoManage@" + Integer.toHexString(this.hashCode());

        this.mainHandler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.rootView = rootView;
        this.infoModel = infoModel;
    }

    /**
     * The engine must exist before loading, because the loader uses the engine id as its channel
     * id.
     */
    public void init() {
        setupEngine();
        loadData();
    }

    public void onResume() {
        // The engine is started on every resume and stopped again in onStop.
        uikitEngine.start();
        registerNetworkPrompt();

        // restore focus
        restoreFocus();
    }

    public void onPause() {
        unregisterNetworkPrompt();
        // Closes the current focus in the pingback policy. restoreFocus reopens it on the next
        // resume.
        notifyFocusLost();
    }

    public void onStop() {
        uikitEngine.stop();
    }

    /**
     * Queued callbacks are removed first, so no pending data event runs against the destroyed
     * engine.
     */
    public void release() {
        this.networkPrompt = null;

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            this.mainHandler = null;
        }

        if (cardFocusHelper != null) {
            cardFocusHelper.destroy();
        }

        if (dataLoader != null) {
            dataLoader.release();
            dataLoader = null;
        }

        if (this.uikitEngine != null) {
            // The listener is unregistered by engine id, so this must happen before the engine is
            // destroyed and cleared.
            UikitEventDispatcher.getInstance().unregister(uikitEngine.getId(), uikitEventListener);
            uikitEngine.destroy();
            this.uikitEngine = null;
        }

        SLVideoPlayerHelper.getInstance().releasePlayer();
    }

    @Override
    public BlocksView getBlocksView() {
        return blocksView;
    }

    @Override
    public void onExpand() {
        activity.hideTitleInfo();
    }

    @Override
    public void onCollapse() {
        activity.showTitleInfo();
    }


    public boolean handleKeyEvent(KeyEvent event) {
        return KeyEventDispatcher.getInstance().dispatchKeyEvent(event);
    }

    /**
     * @return true if event is consumed
     */
    public boolean handleBackPressed() {
        boolean consumed = false;
        // Back is consumed only when the page is not at its top and has items.
        if (uikitEngine != null && !uikitEngine.getPage().isOnTop()
                && uikitEngine.getPage().getItemCount() > 0) {
            consumed = true;
            focusFirstCard();

            scrollToTop();
        }

        LogUtils.i(tag, "onBackPressed: consumed=", consumed);
        return consumed;
    }

    private void focusFirstCard() {
        uikitEngine.getPage().getRoot().setFocusPosition(1);
        uikitEngine.getPage().notifyPageChanged();
    }

    private void setupEngine() {
        initUikitEngine();
        initCardFocus();
        // Loader events carrying this engine's id are delivered to the listener above.
        UikitEventDispatcher.getInstance().register(uikitEngine.getId(), EXTRA_SOURCE_ID, uikitEventListener);
    }

    private void initUikitEngine() {
        blocksView = rootView.findViewById(R.id.epg_sl_blockview);
        blocksView.setPadding(0, ResourceUtil.getPx(196), 0, 0);

        uikitEngine = UikitEngineFactory.createEngine(activity);

        // Registered before any data is set, so cards and items of these types are built with the
        // short-video classes.
        uikitEngine.getUIKitBuilder().registerSpecialCard(142, ShortVideoCard.class);
        uikitEngine.getUIKitBuilder().registerSpecialItem(287, SLVideoItem.class, SLVideoItemView.class);
        uikitEngine.getUIKitBuilder().registerSpecialItem(288, SLVideoInfoItem.class, SLVideoInfoItemView.class);

        uikitEngine.bindView(blocksView);
        uikitEngine.getPage().registerActionPolicy(new SLVideoPageActionPolicy(uikitEngine));
        // This policy calls onExpand and onCollapse, which hide and show the activity's title
        // views.
        uikitEngine.getPage().registerActionPolicy(new SLVideoScrollPolicy(this));
        uikitEngine.getPage().registerActionPolicy(new SLVideoLoadMorePolicy(uikitEngine));

        // Kept in a field because resume and pause report focus to it directly.
        focusPolicy = new SLVideoPingbackPolicy(uikitEngine.getPage(), infoModel);
        uikitEngine.getPage().registerActionPolicy(focusPolicy);
    }

    private void initCardFocus() {
        cardFocusHelper = CardFocusHelper.create(rootView.findViewById(R.id.epg_sl_card_focus));
        cardFocusHelper.setVersion(2);

        // set invisible top margin for card focus
        ViewGroup.LayoutParams bvLP = blocksView.getLayoutParams();
        // The margin is only passed on when the layout params carry margins. Otherwise the focus
        // helper gets no invisible top margin.
        if (bvLP instanceof ViewGroup.MarginLayoutParams) {
            int topMargin = ((ViewGroup.MarginLayoutParams) bvLP).topMargin;
            cardFocusHelper.setInvisibleMarginTop(topMargin);
        }
    }

    /**
     * Also called from the network listener. It does nothing once data has loaded. The loader is
     * created once (3 retries, no auto retry) and restarted on each call.
     */
    synchronized private void loadData() {
        LogUtils.i(tag, "loadData: engine id=", uikitEngine.getId(), " pageId=", infoModel.getPageId(),
                                        " mSuccessFetchedData=" + dataLoaded);
        if (!dataLoaded) {
            showPageLoading();
            if (dataLoader == null) {
                LoaderSetting setting = LoaderSetting.create()
                        .setRetryCount(3)
                        .setPageId(infoModel.getPageId())
                        .setChannelId(uikitEngine.getId())
                        .setHomeEnabled(false)
                        .setFromCache(true)
                        .setExtraParams(buildRequestParams())
                        .setAutoRetry(false);

                dataLoader = new PageDataLoader(setting);
                dataLoader.register();
            }

            dataLoader.start();
        }
    }

    private void handleDataEvent(LoadTask event) {
        LogUtils.i(tag, "handleDataEvent event=", event);
        switch (event.eventType) {
            case 32: // set cards
                PageInfoModel pageInfoModel = event.pageInfo;
                LogUtils.i(tag, "LOADER_SET_CARDS: sourceId=", event.sourceId,
                                                " pageNo=", event.pageNo,
                                                " pageInfoModel=", pageInfoModel);
                // Empty or missing cards clear dataLoaded, so the next network change triggers a
                // reload.
                if (pageInfoModel != null && !ListUtils.isEmpty(pageInfoModel.getCards())) {
                    dataLoaded = true;

                    LogUtils.i(tag, "setData: engine id=", uikitEngine.getId(), " pageId=", infoModel.getPageId());
                    // The player helper receives the video list before the engine renders the same
                    // cards.
                    SLVideoPlayerHelper.getInstance().setData(SLVideoUtils.buildShortVideoList(pageInfoModel));

                    uikitEngine.setData(pageInfoModel, 1);
                    sendEnterPingback();
                } else {
                    dataLoaded = false;
                    showPageLoading();
                    checkNetworkAndToast();
                }
                break;
            case 33: // add cards
                LogUtils.i(tag, "LOADER_ADD_CARDS: sourceId=", event.sourceId,
                        " pageNo=", event.pageNo,
                        " pageInfoModel=", event.pageInfo);

                pageInfoModel = event.pageInfo;
                // Appended to the player list and the engine in the same order as on set, so both
                // lists stay aligned.
                SLVideoPlayerHelper.getInstance().appendData(SLVideoUtils.buildShortVideoList(pageInfoModel));

                uikitEngine.appendData(pageInfoModel);
                break;
        }
    }

    private void checkNetworkAndToast() {
        NetWorkManager.getInstance().checkNetWork(new INetWorkManager.StateCallback() {
            @Override
            public void getStateResult(int state) {
                boolean networkAvaliable = NetworkUtils.isNetworkAvaliable();
                LogUtils.e(tag, "LOADER_SET_CARDS: checkNetWork state=", state,
                                                " networkAvaliable=", networkAvaliable);
                if (!networkAvaliable) {
                    // The toast shows for 4000 ms, and only when no network is available after the
                    // check.
                    QToast.makeTextAndShow(ResourceUtil.getContext(), R.string.result_no_net, 4000);
                }
            }
        });
    }

    /**
     * channelId is always sent. The three recommend params are sent all together or not at all.
     * For example, only video_id "v1" gives short_video_id="", video_id="v1", reason="".
     */
    private Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("channelId", infoModel.getChannelId());

        String shortVideoId = infoModel.getRecommendShortVideoId();
        String videoId = infoModel.getRecommendVideoId();
        String reason = infoModel.getRecommendReason();
        if (!TextUtils.isEmpty(shortVideoId)
                || !TextUtils.isEmpty(videoId)
                || !TextUtils.isEmpty(reason)) {
            params.put("short_video_id", shortVideoId == null ? "" : shortVideoId);
            params.put("video_id", videoId == null ? "" : videoId);
            params.put("reason", reason == null ? "" : reason);
        }
        return params;
    }

    private void showPageLoading() {
        LogUtils.i(tag, "showLoading");
        uikitEngine.getPage().showLoading();
    }

    /**
     * The block uses tabName, falling back to pageEntryName when it is empty. Tab "" and entry
     * "home" give "shortvideo_home", and both null give "shortvideo_null".
     */
    private void sendEnterPingback() {
        PingBackParams params = new PingBackParams();
        params.add("t", "21")
                .add("bstp", "1")
                .add("qtcurl", "shortvideo_" + (TextUtils.isEmpty(infoModel.getTabName()) ? infoModel.getPageEntryName() : infoModel.getTabName()))
                .add("block", "shortvideo_" + (TextUtils.isEmpty(infoModel.getTabName()) ? infoModel.getPageEntryName() : infoModel.getTabName()))
                .add("e", infoModel.getE())
                .add("tabsrc", infoModel.getTabSrc())
                .add("c1", infoModel.getChannelId());

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    private void restoreFocus() {
        // The first resume is skipped because the enter pingback is sent when data arrives. Later
        // resumes resend it and re-report the focused position.
        if (!firstFocus) {
            sendEnterPingback();

            View focusView = blocksView.getFocusView();
            int pos = blocksView.getViewPosition(focusView);
            focusPolicy.onFocusPositionChanged(blocksView, pos, true);
        }

        if (firstFocus) {
            firstFocus = false;
        }
    }

    private void notifyFocusLost() {
        View focusView = blocksView.getFocusView();
        BlocksView.ViewHolder viewHolder = blocksView.getViewHolder(focusView);
        focusPolicy.onFocusLost(blocksView, viewHolder);
    }

    private void registerNetworkPrompt() {
        if (networkPrompt == null) {
            networkPrompt = new NetworkPrompt(activity);
        }

        // A new weak listener is registered on every resume. The weak reference keeps the prompt
        // from holding the manager alive.
        networkPrompt.registerNetworkListener(new WeakNetworkListener(this));
    }

    private void unregisterNetworkPrompt() {
        if (networkPrompt != null) {
            networkPrompt.unregisterNetworkListener();
        }
    }

    private static class WeakNetworkListener implements NetworkPrompt.INetworkStateListener{

        private WeakReference<SLVideoManager> managerRef;

        public WeakNetworkListener(SLVideoManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onConnected(boolean isChanged) {
            SLVideoManager manager = managerRef.get();
            if (manager != null) {
                LogUtils.i(manager.tag, "onConnected: isChanged=", isChanged,
                                            " mSuccessFetchedData=", manager.dataLoaded);
                // Reload only on a real change. loadData still skips if data is already loaded.
                if (isChanged) {
                    manager.loadData();
                }
            }
        }
    }

    private void scrollToTop() {
        LoadTask uikitEvent = new LoadTask();
        // scroll-to-top event
        uikitEvent.eventType = 16;
        uikitEvent.engineId = uikitEngine.getId();

        UikitEventDispatcher.getInstance().postEvent(uikitEvent, true);
        LogUtils.i(tag, "UITKI_SCROLL_TOP uikitEngineId=", uikitEngine.getId());
    }
}
