package com.norlelor.video.app.epg.home.eldermode;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardBody;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.app.epg.home.childmode.HomeModePingBackUtils;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.eldermode.timesharing.TimeSharingPlayUtils;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IScreenSaverStatusDispatcher;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.screensaver.ScreenSaverListenerRegistry;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.UikitEventListener;
import com.norlelor.video.lib.share.uikit2.loader.PageDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;
import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Loads the elder-mode page through PageDataLoader, pushes the results into the UIKit engine, and
 * sends the tab show and stay-duration pingbacks.
 */
public class ElderModePresenter implements IElderModePresenter {
    /**
     * Default page id. Replaced on every loadData call.
     */
    private String pageId = "394";
    private IElderModeView view;
    private UIKitEngine uikitEngine;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by loadData and cleared by the next dispatcher event. onNetworkChanged reads it so it
     * does not start a second load.
     */
    private boolean loading = false;
    private IScreenSaverStatusDispatcher.IStatusListener screenSaverListener;
    private long startTime;
    private PageDataLoader dataLoader;

    private UikitEventListener uikitListener = new UikitEventListener() {

        @Override
        public void onGetUikitEvent(LoadTask event) {
            // Cleared for every event, even one for another page or a failed load, before
            // handleDataEvent checks the page id.
            loading = false;
            if (uikitEngine == null || handler == null) {
                return;
            }
            // The handler is bound to the main looper, so engine and view updates run on the main
            // thread.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    handleDataEvent(event);
                }
            });
        }
    };

    public ElderModePresenter(IElderModeView view, UIKitEngine uikitEngine) {
        this.view = view;
        this.uikitEngine = uikitEngine;
        this.screenSaverListener = new ScreenSaverListener();
    }

    /**
     * Order matters: the flag and spinner are set first, then a fresh loader is built.
     * initDataLoader must run before loadFeedInfo, which only starts an existing loader.
     */
    @Override
    public void loadData(String pageId) {
        LogUtils.d("ElderModePresenter", "loadData");
        loading = true;
        this.pageId = pageId;
        view.showLoading();
        initDataLoader(pageId);
        sendPingback();
        loadFeedInfo();
    }

    /**
     * 初始化加载器
     *
     * @param pageId
     */
    private void initDataLoader(String pageId) {
        LogUtils.d("ElderModePresenter", "initDataLoader: PageId=", pageId);
        // Releases the previous loader so repeated loadData calls never leave two loaders
        // registered.
        if (dataLoader != null) {
            dataLoader.release();
            dataLoader = null;
        }
        // VIP status is read once per loader. A change after this only takes effect on the next
        // loadData.
        boolean isVip = GetInterfaceTools.getIGalaAccountManager().isVip() || GetInterfaceTools.getIGalaAccountManager().isTennisVip();
        LoaderSetting setting = LoaderSetting.create()
                .setRetryCount(3)
                .setPageId(pageId)
                .setChannelId(uikitEngine.getId())
                .setVipOnly(isVip)
                .setFromCache(true)
                .setCacheEnabled(true)
                .setAutoPlay(true)
                .setHomeEnabled(true)
                .setHomeLaunch(true)
                .setAutoContinue(true);
        dataLoader = new PageDataLoader(setting);
        dataLoader.register();
    }

    /**
     * 数据事件处理回调
     *
     * @param event
     */
    private void handleDataEvent(LoadTask event) {
        LogUtils.d("ElderModePresenter", "handleDataEvent-->event.eventType = ", event.eventType);
        // 判断该事件是否本页面的
        if (StringUtils.isEmpty(pageId) || !pageId.equals(event.pageId)) {
            return;
        }

        switch (event.eventType) {
            case 32:
                // 页面数据
                if (event.pageInfo == null || ListUtils.isEmpty(event.pageInfo.getCards())) {
                    handleLoadFailure();
                    break;
                }

                // The bottom and logo cards are added only when the server says there is no next
                // page. A missing base counts as having more pages.
                if (event.pageInfo.getBase() != null && !event.pageInfo.getBase().getHasnext()) {
                    addExtraCards(event);
                }

                // The server data list is handed over before the engine receives the page.
                TimeSharingPlayUtils.setServerDataList(event.serverDataList);
                applyPageData(event.pageInfo);
                break;
            case 33:
                // 追加数据
                if (event.pageInfo == null || ListUtils.isEmpty(event.pageInfo.getCards())) {
                    // An empty append only hides the page's loading indicator.
                    uikitEngine.getPage().hideLoading();
                    break;
                }
                if (event.pageInfo.getBase() != null && !event.pageInfo.getBase().getHasnext()) {
                    addExtraCards(event);
                }
                uikitEngine.appendData(event.pageInfo);
                break;
            case 34:
            case 37:
                // 卡片数据更新
                uikitEngine.updateCardModel(event.card);
                break;
            default:
                break;

        }
    }

    /**
     * Changes the event's card list in place. Each card is added only if its type is absent, so a
     * repeated last page gets no duplicates, and the bottom card always comes before the logo
     * card.
     */
    private void addExtraCards(LoadTask event) {
        // 过滤是否存在card_4000
        if (!containsCardType(event.pageInfo.getCards(), 4000)) {
            event.pageInfo.getCards().add(createBottomCard());
        }
        //过滤是否存在card_1011
        if (!containsCardType(event.pageInfo.getCards(), 1011)) {
            event.pageInfo.getCards().add(createLogoCard());
        }
    }

    /**
     * Marks the elder tab as the focused, non-VIP current tab, and rotates the event id so later
     * pingbacks belong to this load.
     */
    private void sendPingback() {
        HomeTabInfo mCurrentTabInfo = new HomeTabInfo();
        mCurrentTabInfo.setName("长辈");
        mCurrentTabInfo.setFocusTab(true);
        mCurrentTabInfo.setVipTab(false);
        HomePingbackSender.getInstance().setTabInfo(mCurrentTabInfo);
        HomePingbackSender.getInstance().rotateEventId();
        HomePingbackSender.getInstance().setTabPosition("");
        PingBackCollectionFieldUtils.setTabName("长辈");
        PingBackCollectionFieldUtils.setIncomeSrc("");
    }

    private boolean containsCardType(List<CardInfoModel> cards, int targetCardType) {
        if (cards != null && cards.size() > 0) {
            for (CardInfoModel card : cards) {
                if (card.getType() == targetCardType) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 生成底部card
     *
     * @return
     */
    private CardInfoModel createBottomCard() {
        LogUtils.i("ElderModePresenter", "getElderModeBottomCard");
        CardInfoModel elderModeBottom = new CardInfoModel();
        elderModeBottom.setBody(new CardBody());
        elderModeBottom.setType(4000);
        // The card and its single item get the same height, so the item fills the card.
        elderModeBottom.getBody().getStyle().setH(ResourceUtil.getDimen(R.dimen.dimen_178dp));
        ItemInfoModel bottomItem = new ItemInfoModel();
        bottomItem.setType(2036);
        bottomItem.getStyle().setH(ResourceUtil.getDimen(R.dimen.dimen_178dp));
        elderModeBottom.getBody().getItems().add(bottomItem);
        return elderModeBottom;
    }

    /**
     * 生成logo card
     *
     * @return
     */
    private CardInfoModel createLogoCard() {
        LogUtils.i("ElderModePresenter", "getQiyiLogoCard");
        CardInfoModel logoCard = new CardInfoModel();
        logoCard.setBody(new CardBody());
        logoCard.setType(1011);
        logoCard.getBody().getStyle().setH(ResourceUtil.getPxShort(160));
        ItemInfoModel logoItem = new ItemInfoModel();
        logoItem.setType(2027);
        logoItem.getStyle().setH(ResourceUtil.getPxShort(160));
        logoCard.getBody().getItems().add(logoItem);
        return logoCard;
    }

    /**
     * 设置背景，绑定数据到Engine
     * @param pageModel
     */
    private void applyPageData(PageInfoModel pageModel) {
        LogUtils.d("ElderModePresenter", "dealData");
        String bg = pageModel.getBackground();
        // The background changes only when the page supplies one; the elder default drawable is
        // passed along with it.
        if (!TextUtils.isEmpty(bg)) {
            Drawable bgDrawable = GetInterfaceTools.getIBackgroundManager().getElderDefaultDrawable();
            GetInterfaceTools.getIBackgroundManager().setBackground(view.getActivity(), bg, bgDrawable);
        }

        uikitEngine.setData(pageModel);
        view.onDataLoaded();
    }

    /**
     * 初始加载
     */
    private void loadFeedInfo() {
        LogUtils.d("ElderModePresenter", "loadFeedInfo");
        if (dataLoader != null) {
            dataLoader.start();
        }
    }

    /**
     * 判断当前列表是否为空或只有加载card
     *
     * @return true: 当前视图无数据
     */
    private boolean isEmptyOrOnlyLoadCard() {
        // Also true when the only card is of type 999, so a page showing just that card can still
        // be reloaded.
        List<Card> cards = uikitEngine.getPage().getCards();

        if (cards == null || cards.size() == 0) {
            LogUtils.d("ElderModePresenter", "isEmptyOrOnlyLoadCard(), No Card, CardType->", (short) 999);
            return true;
        } else if (cards.size() == 1 && 999 == cards.get(0).getType()) {
            LogUtils.d("ElderModePresenter", "isEmptyOrOnlyLoadCard(), One Card, CardType->", (short) 999);
            return true;
        }
        return false;
    }

    /**
     * 网络变化
     */
    @Override
    public void onNetworkChanged(boolean isCheckCallBack) {
        LogUtils.d("ElderModePresenter", "Network connected, isChanged=", isCheckCallBack, " ,isLoading=", loading);
        // Reloads only on a check callback, with nothing shown and no load in flight.
        if (isCheckCallBack && isEmptyOrOnlyLoadCard() && !loading) {
            loadData(pageId);
        }
    }

    /**
     * The error view follows connectivity at callback time, not the load result. If the network is
     * up, the error is hidden even though the page failed to load.
     */
    private void showFailed() {
        LogUtils.d("ElderModePresenter", "showFailed");
        //检查一下网络
        NetWorkManager.getInstance().checkNetWork(new INetWorkManager.StateCallback() {
            @Override
            public void getStateResult(int state) {
                boolean netAvailable = NetworkUtils.isNetworkAvaliable();
                LogUtils.d("ElderModePresenter", "checkNetWork = ", netAvailable);
                if (!netAvailable) {
                    view.showNetworkError();
                } else {
                    view.hideNetworkError();
                }
            }
        });
    }

    private void handleLoadFailure() {
        showFailed();
    }

    @Override
    public void registerDataListener() {
        UikitEventDispatcher.getInstance()
                .register(uikitEngine.getId(), "ElderModePresenter", uikitListener);
    }

    @Override
    public void addScreenSaverListener() {
        ScreenSaverListenerRegistry.register(screenSaverListener);
    }

    @Override
    public void onResume() {
        // Stay time is measured with elapsedRealtime, so wall-clock changes do not affect it.
        startTime = SystemClock.elapsedRealtime();
        HomeModePingBackUtils.sendTabElderPingBack();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {
        long duration = SystemClock.elapsedRealtime() - startTime;
        HomeModePingBackUtils.sendTabElderDurationPingBack(duration);
        // onResume does not register the screen-saver listener again, so addScreenSaverListener
        // must be called again after a pause.
        ScreenSaverListenerRegistry.unregister(screenSaverListener);
    }

    @Override
    public void destroy() {
        if (dataLoader != null) {
            dataLoader.release();
        }
        screenSaverListener = null;
        // Must use the same engine id that registerDataListener registered with.
        UikitEventDispatcher.getInstance().unregister(uikitEngine.getId(), uikitListener);
    }

    /**
     * Screen-saver start closes the current stay period and reports it. Stop opens a new period
     * with a fresh show pingback, so screen-saver time is left out.
     */
    private class ScreenSaverListener implements IScreenSaverStatusDispatcher.IStatusListener {

        @Override
        public void onStart() {
            long duration = SystemClock.elapsedRealtime() - startTime;
            HomeModePingBackUtils.sendTabElderDurationPingBack(duration);
        }

        @Override
        public void onStop() {
            startTime = SystemClock.elapsedRealtime();
            HomeModePingBackUtils.sendTabElderPingBack();
        }
    }
}
