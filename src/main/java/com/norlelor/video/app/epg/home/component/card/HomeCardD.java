package com.norlelor.video.app.epg.home.component.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.uikit.actionpolicy.HeaderTabActionPolicy;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.pingback2.ItemPingMapProvider;
import com.norlelor.video.lib.share.pingback2.PingMapComposer;
import com.norlelor.video.lib.share.uikit2.card.CardModelProvider;
import com.norlelor.video.lib.share.uikit2.card.MoreEntryCard;
import com.norlelor.video.lib.share.uikit2.data.data.Model.StarRecommendHeaderData;
import com.norlelor.video.lib.share.uikit2.item.TabItem2;
import com.norlelor.video.lib.share.uikit2.utils.StarRecommendCardBuilder;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.StarTabAdapter;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TabAdapter;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Header tabs switch between card models built from one input model. The body shows the model of
 * the selected tab.
 */
public  class HomeCardD extends MoreEntryCard implements PingMapComposer, ItemPingMapProvider, CardModelProvider {
    private static final int MSG_SCHEDULE_POST_PINGBACK = 0;
    private static final int MSG_SCHEDULE_ACTION_SELECT_TAB = 1;
    private String tag;
    private List<StarRecommendHeaderData> headerDataList = new ArrayList<StarRecommendHeaderData>();
    private List<CardInfoModel> cardModels = new ArrayList<CardInfoModel>();
    private TabAdapter tabAdapter;
    private int selectedIndex;
    private TabHandler handler = new TabHandler();

    public  HomeCardD() {
        tag = "StarRecommendCard@" + hashCode();
    }

    @Override
    public void setModel(CardInfoModel cardInfoModel) {
        headerDataList.clear();
        cardModels.clear();

        // Fills headers and card models side by side. getCurrentCardModel relies on both lists
        // sharing the same indices.
        StarRecommendCardBuilder.buildStarRecommendCards(cardInfoModel, headerDataList, cardModels);

        // selectedIndex is kept, so the model at the previously selected index is used when it is
        // still in range. Otherwise it falls back to the first tab.
        if (selectedIndex >= headerDataList.size()) {
            selectedIndex = 0;
        }
        mCardInfoModel = getCurrentCardModel();
        super.setModel(mCardInfoModel);
        initTabs();
    }

    @Override
    public int getType() {
        return 132;
    }

    @Override
    protected void onStart() {
        LogUtils.d(tag, "onStart mHeaderTabAdapter=" + tabAdapter);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d(tag, "onDestroy mHeaderTabAdapter=" + tabAdapter);
        super.onDestroy();
        // Pending pingback and tab-switch messages are dropped, so none of them runs after
        // destruction.
        if (tabAdapter != null) {
            tabAdapter.reset();
            tabAdapter = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public CardInfoModel getCommonMap() {
        return getCurrentCardModel();
    }

    @Override
    public boolean shouldReport() {
        // The card reports only when at least one header tab exists.
        return !headerDataList.isEmpty();
    }

    private CardInfoModel getCurrentCardModel() {
        // Returns null when there are no headers, the index is out of range or that header entry
        // is null.
        return (!ListUtils.isEmpty(headerDataList)) && (selectedIndex < headerDataList.size()) && headerDataList.get(selectedIndex) != null ? cardModels.get(selectedIndex) : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void initTabs() {
        int headerSize = getHeaderItems().size();
        if (getTabItem() != null) {
            TabItem2 tabItem2 = getTabItem();
            tabAdapter = new StarTabAdapter(getContext(), getParent().getTheme());
            tabAdapter.setData(headerDataList);
            tabAdapter.setTabActionPolicy(new StarTabActionPolicy(this));
            tabItem2.setTabModel(tabAdapter);
            // With two or more header items, the tab's top margin is ResourceUtil.getPx(16) minus
            // the first header item's bottom margin. In every other case the margin is 0.
            if (headerSize >= 2) {
                Item firstItem = (Item) getHeaderItems().get(0);
                if (firstItem != null && firstItem.getModel() != null) {
                    int marginBottom = firstItem.getModel().getStyle().getMg_b();
                    tabItem2.getModel().getStyle().setMg_t(ResourceUtil.getPx(16) - marginBottom);
                } else {
                    LogUtils.w(tag, "firstHeaderItem is invalid");
                    tabItem2.getModel().getStyle().setMg_t(0);
                }
            } else {
                tabItem2.getModel().getStyle().setMg_t(0);
            }
        }
    }

    public TabItem2 getTabItem() {
        List<Item> headerItems = getHeaderItems();
        if (headerItems != null)
            for (Item item : headerItems) {
                if ((item instanceof TabItem2)) {
                    return (TabItem2) item;
                }
            }
        return null;
    }

    private void postTabFocusPingback() {
        // Skips the report when the index lies past the header list. tab_order is 1-based.
        if (selectedIndex < headerDataList.size()) {
            String qtcurl = "tab_" + HomePingbackSender.getInstance().getTabTitle();
            String block = "card_" + (getModel() == null ? "" : getModel().getName()) + "tab";
            String tabOrder= "" + (getSelectedIndex() + 1);
            PingBackParams params = new PingBackParams();
            params.add("t", "21").add("qtcurl", qtcurl)
                    .add("block", block).add("c1", "").add("qpid", "").add("tab_order", tabOrder);
            PingBack.getInstance().postPingBackToLongYuan(params.build());

            LogUtils.d(tag, new Object[]{"postTabFocusPingback : qtcurl=", qtcurl, ", block=" + block});
        }
    }

    static class StarTabActionPolicy implements HeaderTabActionPolicy {
        private WeakReference<HomeCardD> cardRef;

        StarTabActionPolicy(HomeCardD card) {
            this.cardRef = new WeakReference<>(card);
        }

        @Override
        public void onTabSelected(int index) {
            HomeCardD card = (HomeCardD) this.cardRef.get();
            if (card != null) {
                LogUtils.d(card.tag, new Object[]{"onTabSelected index=", Integer.valueOf(index)});
                // Each selection restarts the 500 ms focus-pingback delay, so only a tab that
                // stays selected gets reported.
                card.handler.removeMessages(0);
                card.handler.sendEmptyMessageDelayed(0, 500L);
                // A switch is posted only for a new index. Any pending switch is removed first, so
                // the last index wins.
                if (card.selectedIndex != index) {
                    card.handler.removeMessages(1);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = index;
                    card.handler.sendMessageDelayed(msg, 0L);
                }
            }
        }

        @Override
        public void onTabClicked(int index) {
            HomeCardD card = (HomeCardD) this.cardRef.get();
            if (card != null) {
                LogUtils.d(card.tag, new Object[]{"onTabClicked index=", Integer.valueOf(index)});
                // A click moves focus to the first block position of the body.
                int firstBlockPos = card.getBody().getBlockLayout().getFirstPosition();
                card.getParent().getRoot().setFocusPosition(firstBlockPos);
                card.getParent().getRoot().requestFocus();
            }
        }
    }

    private void selectTab(int index) {
        // Expects an index inside the headers, because the current model is dereferenced. The body
        // and tab index are updated before the parent is notified.
        this.selectedIndex = index;
        mCardInfoModel = getCurrentCardModel();
        getBody().setModel(mCardInfoModel.getBody());

        getTabItem().setTabIndex(index);
        getParent().notifyCardUpdate(this);
    }

    @SuppressLint("HandlerLeak")
    class TabHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCHEDULE_POST_PINGBACK:
                    HomeCardD.this.postTabFocusPingback();
                    break;
                case MSG_SCHEDULE_ACTION_SELECT_TAB:
                    int index = msg.arg1;
                    HomeCardD.this.selectTab(index);
                    break;
            }
        }
    }

    @Override
    public HashMap<String, String> buildItemPingMap(int clickPosition) {
        HashMap<String, String> map = new HashMap();
        // tab_order is 1-based here as well.
        map.put("tab_order", "" + (getSelectedIndex() + 1));
        map.put("block", "card_" + (getModel() == null ? "" : getModel().getName()));
        return map;
    }

    @Override
    public Map<String, String> composePingMap(Context context, String event, Item item, Object... params) {
        Map<String, String> map = new HashMap();
        map.put("tab_order", "" + (getSelectedIndex() + 1));
        return map;
    }
}
