package com.norlelor.video.app.epg.home.component.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.uikit.actionpolicy.HeaderTabActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.app.epg.home.component.util.TabGroupDataBuilder;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.pingback2.ItemPingMapProvider;
import com.norlelor.video.lib.share.pingback2.PingMapComposer;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.card.CardModelProvider;
import com.norlelor.video.lib.share.uikit2.card.MoreEntryCard;
import com.norlelor.video.lib.share.uikit2.data.data.Model.TabData;
import com.norlelor.video.lib.share.uikit2.item.HeaderTabItem;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card showing several sub-cards behind one tab header. Only the selected tab's model is bound to
 * the body at a time, and tabDataList holds one entry per sub-card that passed
 * TabGroupDataBuilder's checks.
 */
public class TabGroupCard extends MoreEntryCard implements PingMapComposer, ItemPingMapProvider, CardModelProvider{
    
    private final String tag = "TabGroupCard" + "@" + this.hashCode();
    //当前选中的tab的下标
    private int selectedIndex;
    //所有tab的数据
    private List<TabData> tabDataList = new ArrayList<>();
    /**
     * Message 0 posts the tab focus pingback and message 1 switches the selected tab, with arg1 as
     * the target index.
     */
    private TabHandler handler = new TabHandler();
    /**
     * Holds the card through a WeakReference, so the tab header keeping this policy does not keep
     * the card reachable.
     */
    static class TabActionPolicy implements HeaderTabActionPolicy {
        private WeakReference<TabGroupCard> cardRef;
        
        TabActionPolicy(TabGroupCard card) {
            cardRef = new WeakReference<>(card);
        }
        @Override
        public void onTabSelected(int arg0) {
            TabGroupCard card = cardRef.get();
            // handler is null after onDestroy, so tab events arriving later are dropped.
            if (null != card && null != card.handler) {
                if (LogUtils.mIsDebug) {
                    LogUtils.d(card.tag, "onTabSelected targetIndex: ", arg0);
                }
                //发送获取焦点PingBack
                card.handler.removeMessages(0);
                // The pending message 0 is removed first, so moving quickly across tabs posts one
                // pingback, 500 ms after the last selection.
                card.handler.sendEmptyMessageDelayed(0, 500);
                //滑动tab
                if (card.getSelectedIndex() != arg0) {
                    // Only the latest target index is applied, because an earlier pending switch
                    // is removed. Reselecting the current tab only restarts the pingback timer.
                    card.handler.removeMessages(1);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = arg0;
                    card.handler.sendMessage(msg);
                }
            }
        }
        
        @Override
        public void onTabClicked(int index) {
            TabGroupCard card = cardRef.get();
            // Clicking a tab moves root focus to the first position of the body's block layout,
            // which puts focus into the tab's content.
            if (null != card && null != card.getBody().getBlockLayout()) { 
                if (null != card.getParent() && null != card.getParent().getRoot()) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(card.tag, "onTabClicked index: ", index);
                    }
                    int focusIndex = card.getBody().getBlockLayout().getFirstPosition();
                    card.getParent().getRoot().setFocusPosition(focusIndex);
                    card.getParent().getRoot().requestFocus();
                }
            }
        }
        
    }
    
    class TabGroupActionPolicy extends CardActionPolicy {
        
        TabGroupActionPolicy(Card card) {
            super(card);
        }
        
    }
    
    /**
     * Replaces the action policy set by the superclass.
     */
    public TabGroupCard() {
        super();
        mActionPolicy = new TabGroupActionPolicy(this);
    }
    
    /**
     * The incoming model carries all sub-cards, but super.setModel receives only the selected
     * tab's model. That model is null when no sub-card is usable.
     */
    @Override
    public void setModel(CardInfoModel cardInfoModel) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "parserItems , cardInfoModel :", cardInfoModel.toString());
        }
        tabDataList.clear();
        TabGroupDataBuilder.buildTabData(cardInfoModel, tabDataList);
        
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "mTabDataList.size() = ", tabDataList.size());
        }
        // Must run before super.setModel, which binds mCardInfoModel. selectedIndex is kept across
        // calls and is clamped to the last tab when the new list is shorter.
        if (selectedIndex >= tabDataList.size()) {
            selectedIndex = Math.max(0, tabDataList.size() - 1);
        }
        updateCurrentModel();
        
        super.setModel(mCardInfoModel);        
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "after super.parserItems, mItems.size() = ", getBody().getItems().size());
        }
        
        // Runs after super.setModel because the header items it styles come from the bound model.
        updateHeaderStyle();
    }
    
    /**
     * Resets the index and the header tab to 0 and detaches the tab policy. Pending messages are
     * dropped and the handler is nulled, so later policy callbacks do nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedIndex = 0;
        HeaderTabItem tab = getTabHeader();
        if (null != tab) {
            tab.setHeaderTabActionPolicy(null);
            tab.setTabIndex(0);
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public int getType() {
        return 122;
    }
    
    /**
     * Nothing is reported when no sub-card produced a tab.
     */
    @Override
    public boolean shouldReport() {
        return !tabDataList.isEmpty();
    }
    private int getSelectedIndex() {
        return selectedIndex;
    }
    /**
     * Returns null when the list is empty or selectedIndex is not below its size.
     */
    private CardInfoModel getCurrentModel() {
        CardInfoModel model = null;
        if (!ListUtils.isEmpty(tabDataList) && selectedIndex < tabDataList.size() && null != tabDataList.get(selectedIndex)) {
            model = tabDataList.get(selectedIndex).getTransferredModel();        
        }
        return model;    
    }
    private void updateCurrentModel() {
        mCardInfoModel = getCurrentModel();
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "After transferCardInfoModel, mCardInfoModel :", mCardInfoModel == null ? "null" : mCardInfoModel.toString());
        }
    }
    /**
     * With two or more header rows, the tab's top margin is getPx(15) minus the first header's
     * bottom margin. For example, 20 px and mg_b 8 give mg_t 12.
     */
    private void updateHeaderStyle() {
        
        List<Item> headers = getHeaderItems();
        int headerRows = headers.size();
        HeaderTabItem tab = getTabHeader();
        if (null != tab) {
            //设置tab
            tab.setTabNames(TabGroupDataBuilder.extractTitles(tabDataList));
            tab.setHeaderTabActionPolicy(new TabActionPolicy(this));
            if(headerRows >= 2){
                Item item = headers.get(0);
                if (null != item && null != item.getModel()) {
                    int boiBottom = item.getModel().getStyle().getMg_b();
                    tab.getModel().getStyle().setMg_t(ResourceUtil.getPx(Math.abs(15))-boiBottom);
                } else { 
                    LogUtils.w(tag, "firstHeaderItem is invalid");
                    tab.getModel().getStyle().setMg_t(0);
                }
                //设置tab至body的margin-bottom
                tab.getModel().getStyle().setMg_b(ResourceUtil.getPx(7));
            } else {//没有标题时重置配置, 去除标题
                // With fewer than two header rows, the header margins are reset to these values.
                tab.getModel().getStyle().setMg_t(0);
                tab.getModel().getStyle().setMg_b(ResourceUtil.getPx(-2));
            }
        }
    }
    /**
     * This inner handler references the card. onDestroy empties its queue so queued messages do
     * not run against a destroyed card.
     */
    @SuppressLint("HandlerLeak")
    class TabHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    postTabFocusPingback();
                    break;
                case 1:
                    int index = msg.arg1;
                    selectTab(index);
                    break;
            }
        }
        
    }
    /**
     * qtcurl is prefixed "solo_" when the parent's from string is "solo" and "tab_" otherwise.
     * tab_order is 1-based, so selectedIndex 0 is sent as "1".
     */
    private void postTabFocusPingback() {
        String qtcurl = "tab_" + HomePingbackSender.getInstance().getTabTitle();
        if (getParent().getFromString().equals("solo")) {
            qtcurl = "solo_" + HomePingbackSender.getInstance().getTabTitle();
        }
        String block = "card_" + (null == getModel() ? "" : getModel().getName()) + "tab";
        String tab_order = String.valueOf(getSelectedIndex() + 1);
        PingBackParams params = new PingBackParams();
        params.add("t", "21")
        .add("qtcurl", qtcurl)
        .add("block", block)
        .add("c1", "")
        .add("qpid", "")
        .add("tab_order", tab_order);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
        if (LogUtils.mIsDebug) {
            LogUtils.d(tag, "postTabFocusPingback : qtcurl=" + qtcurl + ", block=" + block);
        }
    }
    /**
     * selectedIndex must be stored before updateCurrentModel, which reads it. The parent is
     * notified last so layout and style are recalculated with the new body.
     */
    private void selectTab(int index) {
        this.selectedIndex = index;
        //改变tab状态
        HeaderTabItem tab = getTabHeader();
        if (null != tab) {
            tab.setTabIndex(index);
        }
        //更新UI数据
        //更新CardInfoModel并设置StyleModel
        updateCurrentModel();
        getBody().setModel(mCardInfoModel.getBody());
        //通知父布局数据刷新计算Style
        getParent().notifyCardUpdate(this);
    }
    /**
     * Returns the first HeaderTabItem among the header items, or null when there is none.
     */
    private HeaderTabItem getTabHeader() {
        List<Item> headers = getHeaderItems();
        if (null != headers) {
            for(Item item : headers ){
                if (item instanceof HeaderTabItem) {
                    return (HeaderTabItem) item;
                }
            }
        }
        return null;
    }
    /**
     * Common pingback fields follow the currently selected tab's model.
     */
    @Override
    public CardInfoModel getCommonMap() {
        return getCurrentModel();
    }
    @Override
    public HashMap<String, String> buildItemPingMap(int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tab_order", String.valueOf(getSelectedIndex() + 1));
        return params;
    }
    @Override
    public Map<String, String> composePingMap(Context context, String pageName, Item item, Object... args) {
        final Map<String, String> params = new HashMap<>();
        params.put("tab_order", String.valueOf(getSelectedIndex() + 1));
        return params;
    }
}
