package com.norlelor.video.app.epg.ui.allview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.network.NetworkPrompt;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.uikit2.UikitEngineFactory;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.UikitEventListener;
import com.norlelor.video.lib.share.uikit2.item.StandardItem;
import com.norlelor.video.lib.share.uikit2.loader.DataLoader;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;
import com.norlelor.video.lib.share.uikit2.loader.PageDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;
import com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.NetStateUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllViewManager {
    private static String TAG = "AllViewManage";
    private Context context;
    private UIKitEngine engine;
    private ProgressBarGlobal loadingView;
    private BlocksView blocksView;
    private CardFocusHelper focusHelper;
    private TextView titleView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private View rootView;
    private NetworkPrompt networkPrompt;

    private boolean firstShow = true;
    private boolean hasCardInfo = false;
    private boolean successFetchedData;

    private DataLoader dataLoader;
    private CardInfoModel cardInfo;
    private AllViewBackgroundPolicy focusListener;

    private AllViewInfoModel infoModel;
    private String cardTitle;

    public AllViewManager(Context context, View rootView, AllViewInfoModel infoModel) {
        // TAG is static, so each new instance renames it for every instance, including the logs
        // written by NetworkListener.
        TAG = "AllViewManage@" + Integer.toHexString(this.hashCode());
        this.context = context;
        this.rootView = rootView;
        this.infoModel = infoModel;
        LogUtils.d(TAG, "createEngine AllViewManage(), mContext=", context, ",mInfoModel=", infoModel);
    }

    public void init() {
        initViews();
        loadData();
    }

    private void initViews() {
        loadingView = (ProgressBarGlobal) rootView.findViewById(R.id.epg_all_view_loading_view);
        loadingView.init(1);

        blocksView = (BlocksView) rootView.findViewById(R.id.epg_all_view);
        titleView = (TextView) rootView.findViewById(R.id.epg_allview_title);
        titleView.setTypeface(FontManager.getInstance().getSerifTypeface());
        blocksView.setPadding(0, ResourceUtil.getPx(60), 0, ResourceUtil.getPx(60));
        focusHelper = CardFocusHelper.create(rootView.findViewById(R.id.epg_card_focus));
        focusHelper.setVersion(2);
        ViewGroup.LayoutParams params = blocksView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int marginTop = ((ViewGroup.MarginLayoutParams)params).topMargin;
            // The focus helper is told the list's top margin, when the layout params carry
            // margins.
            focusHelper.setInvisibleMarginTop(marginTop);
        }

        engine = UikitEngineFactory.createEngine(context);
        engine.getUIKitBuilder().registerSpecialItem(283, StandardItem.class,
                StandardItemView.class);
        engine.bindView(blocksView);

        engine.getPage().keepFocusCenter(true);

        engine.getPage().registerActionPolicy(new AllViewActionPolicy(engine));

        // Registered before loadData runs in init, so the first loader event for this engine id
        // reaches uikitListener.
        UikitEventDispatcher.getInstance().register(engine.getId(), "AllViewManage", uikitListener);
    }

    private void reportPage() {
        sendPingBack();
    }

    private void sendPingBack() {
        // block is null when no card has been set yet.
        String block = cardInfo != null ? ("card_" + cardInfo.getName()) : null;
        PingBackParams params = new PingBackParams();
        params.add("t", "21").add("bstp", "1").add("qtcurl", "all_universal")
                .add("block", block).add("c1", "").add("qpid", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    private void handleUikitEvent(final LoadTask event) {
        switch(event.eventType) {
            case 32:
                LogUtils.d(TAG, "onUikitEvent loader_set_cards,sourceId = ", event.sourceId, " pageNo = ", event.pageNo, " pageInfoModel = ", event.pageInfo);
                // An empty result keeps the loading view up and leaves successFetchedData false,
                // so a later reconnect reloads through NetworkListener. The toast only appears
                // when the network is down.
                if (event.pageInfo == null || ListUtils.isEmpty(event.pageInfo.getCards())) {
                    showLoading();
                    successFetchedData = false;
                    NetWorkManager.getInstance().checkNetWork(new INetWorkManager.StateCallback() {
                        @Override
                        public void getStateResult(int state) {
                            boolean bNetworkAvaliable = NetworkUtils.isNetworkAvaliable();
                            LogUtils.e(TAG, "onUikitEvent loader_set_cards,checkNetWork,state = ", state, " networkAvaliable = ", bNetworkAvaliable);
                            if (!bNetworkAvaliable) {
                                int netError = NetStateUtils.getNoNetworkMessageId();
                                QToast.makeTextAndShow(ResourceUtil.getContext(), netError,
                                        4000);
                            }
                        }
                    });

                } else {
                    successFetchedData = true;
                    LogUtils.d(TAG, "setData, Engine id:", engine.getId(), " mSourceId = ", infoModel.getSourceId());
                    // Only the first card is read. Its title moves to titleView before
                    // clearCardHeader blanks it, so the card renders without a header.
                    cardInfo = (CardInfoModel) event.pageInfo.getCards().get(0);
                    if(cardInfo != null) {
                        String title = cardInfo.getTitle();
                        titleView.setText(title);
                        clearCardHeader(cardInfo);
                    }
                    engine.setData(event.pageInfo);
                    hideLoading();
                    reportPage();
                }
                break;

            // Appends a page to the cards already set by the first event.
            case 33:
                LogUtils.d(TAG, "onUikitEvent loader_add_cards,sourceId = ", event.sourceId,",pageNo = ", event.pageNo, "pageInfoModel = ", event.pageInfo);
                engine.appendData(event.pageInfo);
                break;

            default:
                break;
        }
    }

    private UikitEventListener uikitListener = new UikitEventListener() {
        @Override
        public void onGetUikitEvent(final LoadTask event) {
            // After destroy both engine and handler are null, so late loader events end here.
            if (engine == null || handler == null) {
                return;
            }
            LogUtils.d(TAG, "eventbus, uikitEngineId=", event.engineId, ",mEngine.getId() = ", engine.getId());
            if (!hasCardInfo) {
                // Loader events are handled on the main looper because handleUikitEvent touches
                // views. They are dropped when the page was built from a card passed in with the
                // info model.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "eventbus, receive loader event: ", event);
                        handleUikitEvent(event);
                    }
                });
            }
        }
    };

    /**
     * Three paths: show the supplied card, refuse when the source or card id is missing, or
     * request the page by id.
     */
    private synchronized void loadData() {
        LogUtils.d(TAG, "loadData, Engine id:", engine.getId(), " mSourceId = ", infoModel.getSourceId(), " mSuccessFetchedData = ", successFetchedData);
        if (infoModel.getCardInfoModel() != null) {
            hasCardInfo = true;
            showCardInfo();
        } else if(TextUtils.isEmpty(infoModel.getSourceId()) || TextUtils.isEmpty(infoModel.getCardId())) {
            // Nothing is loaded and the loading view is not shown.
            LogUtils.e(TAG, "loadData illegal infomodel = ", infoModel);
        } else {
            hasCardInfo = false;
            requestData();
        }
    }

    private void showCardInfo() {
        cardInfo = infoModel.getCardInfoModel();
        CardInfoModel headerCard = cardInfo;
        // cardTitle is fixed on the first call only. clearCardHeader empties the title on this
        // same model, so a later call from onResume would otherwise fall back to the card name.
        if (TextUtils.isEmpty(cardTitle)) {
            cardTitle = TextUtils.isEmpty(headerCard.getTitle())
                    ? headerCard.getName() : headerCard.getTitle();
        }

        clearCardHeader(headerCard);

        resetItemTypes(headerCard);
        final String prefix = cardTitle;

        PageInfoModel tmpModel = new PageInfoModel();
        List<CardInfoModel> cards = new ArrayList<>(1);
        cards.add(headerCard);
        tmpModel.setCards(cards);
        engine.setData(tmpModel);

        // The item count is read 50 ms after setData so the engine has built the card first. For
        // example, prefix "Films" with 12 items gives "Films 12个". With no cards or no items the
        // title is cleared to null.
        engine.getPage().getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                String title;
                if (!ListUtils.isEmpty(engine.getPage().getCards())) {
                    count = ListUtils.getCount(((Card) engine.getPage().getCards().get(0)).getItems());
                }
                title = (count > 0) ? new StringBuilder(prefix).append(" ").append(count).append("个").toString() : null;
                titleView.setText(title);
            }
        }, 50);

        reportPage();
    }

    private void clearCardHeader(CardInfoModel cardInfo) {
        //移除卡片header
        cardInfo.setTitle("");
        cardInfo.getHeader().getItems().clear();
    }

    /**
     * Items of type 247 are set back to type 0 before the card is shown.
     */
    private void resetItemTypes(CardInfoModel card) {
        if (card != null && !ListUtils.isEmpty(card.getBody().getItems())) {
            if (!ListUtils.isEmpty(card.getBody().getItems())) {
                for (ItemInfoModel model : card.getBody().getItems()) {
                    //类型为247的item重置为默认类型
                    if (model != null && model.getType() == 247) {
                        model.setType(0);
                    }
                }
            }
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Does nothing once cards have arrived. The loader is built and registered once, then
        // restarted on every later call.
        if (!successFetchedData) {
            showLoading();
            if (dataLoader == null) {
                LoaderSetting setting = LoaderSetting.create()
                        .setRetryCount(3)
                        .setPageId(infoModel.getSourceId())
                        .setChannelId(engine.getId())
                        .setVipOnly(infoModel.isVip())
                        .setTimestamp(StringUtils.parse(infoModel.getCardId(), 0))
                        .setFromCache(true)
                        .setHomeEnabled(false);
                // The request tag and language are set only when a subcard id is present.
                if (!TextUtils.isEmpty(infoModel.getSubcardId())) {
                    setting.setRequestTag(buildSubcardParams(infoModel.getSubcardId()));
                    setting.setLanguage(buildRequestParams(infoModel.isVip()));
                }
                setting.setAutoRetry(false);
                dataLoader = new PageDataLoader(setting);
                dataLoader.register();
            }
            dataLoader.start();
        }
    }

    private String buildRequestParams(boolean vip) {
        JSONObject params = new JSONObject();
        String area = vip ? "vip_filmmaker" : "film_filmmaker";
        // isVip is 0 when logged out, 1 for a logged-in VIP and -1 for a logged-in non-VIP.
        int isVip = -1;
        boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(context);
        if (!isLogin) {
            isVip = 0;
        } else {
            isVip = GetInterfaceTools.getIGalaAccountManager().isVip() ? 1 : -1;
        }

        params.put("area", area);
        params.put("isVip", isVip);
        params.put("retNum", 7);
        params.put("videoNumOfCard", 60);
        //starRecommend
        if (infoModel != null) {
            // Entries under starRecommend in moreParams overwrite the defaults above, retNum
            // included. Any exception while parsing or copying leaves only the defaults.
            try{
                JSONObject moreParams = (JSONObject) JSONObject.parse(infoModel.getMoreParams());
                if (moreParams.containsKey("starRecommend")) {
                    JSONObject starRecommend = moreParams.getJSONObject("starRecommend");
                    for (Map.Entry<String, Object> entry : starRecommend.entrySet()) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
            }
        }
        return params.toJSONString();
    }

    private String buildSubcardParams(String id) {
        JSONObject params = new JSONObject();
        params.put("subcardId", id);
        return params.toJSONString();
    }

    private void showLoading() {
        LogUtils.d(TAG, "showLoading");
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }


    public void onStart() {

    }

    public void onResume() {
        // On returning from another screen, the supplied card is set on the engine again. The
        // first resume skips this because init has already shown it.
        if (!firstShow && hasCardInfo) {
            showCardInfo();
        }
        if (engine != null) {
            engine.start();
        }
        if (networkPrompt == null) {
            networkPrompt = new NetworkPrompt(context);
        }
        // A new listener is registered on every resume and unregistered in onPause.
        networkPrompt.registerNetworkListener(new NetworkListener(this));
        if (focusListener != null) {
            focusListener.setBlocksView(blocksView);
        }
        // Only on later resumes: report the page again and replay the current focus position to
        // the background policy.
        if (!firstShow) {
            reportPage();
            //只有从其他界面onResume的时候才刷新
            View view = blocksView.getFocusView();
            int position = blocksView.getViewPosition(view);
            if (focusListener != null) {
                focusListener.onFocusPositionChanged(blocksView, position, true);
            }
        }
        firstShow = false;
    }

    public void onPause() {
        if (networkPrompt != null) {
            networkPrompt.unregisterNetworkListener();
        }

        // Focus is reported lost on pause, so the background policy drops its focus state while
        // the page is hidden.
        View view = blocksView.getFocusView();
        BlocksView.ViewHolder holder = blocksView.getViewHolder(view);
        //在onPause移除焦点事件
        if (focusListener != null) {
            focusListener.onFocusLost(blocksView, holder);
        }
    }

    public void onStop() {
        engine.stop();
    }

    public void destroy() {
        networkPrompt = null;
        if (handler != null) {
            // Pending posted events are cleared first, so none run against the engine destroyed
            // below.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (engine != null) {
            // Unregister while the engine id is still available, before the engine is destroyed
            // and released.
            UikitEventDispatcher.getInstance().unregister(engine.getId(), uikitListener);

            engine.destroy();
        }
        if (focusHelper != null) {
            focusHelper.destroy();
        }
        if (dataLoader != null) {
            dataLoader.release();
            dataLoader = null;
        }
        engine = null;
    }

    /**
     * Holds the manager weakly so the registered listener does not keep it alive.
     */
    private static class NetworkListener implements NetworkPrompt.INetworkStateListener {
        private WeakReference<AllViewManager> managerRef;

        public NetworkListener(AllViewManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onConnected(boolean isChanged) {
            AllViewManager manager = managerRef.get();
            if (manager != null) {
                LogUtils.d(TAG, "onConnected() isChanged = ", isChanged, " mSuccessFetchedData = ", manager.successFetchedData);
                // Reload only on a changed connection, for pages that request their data and have
                // not yet received cards.
                if (isChanged && !manager.hasCardInfo && !manager.successFetchedData) {//这里仅当请求数据的时候生效
                    manager.loadData();
                }
            }
        }
    }

}
