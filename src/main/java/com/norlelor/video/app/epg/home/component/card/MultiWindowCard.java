package com.norlelor.video.app.epg.home.component.card;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.actionpolicy.HeaderTabActionPolicy;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.app.epg.home.base.PingbackActionPolicy2;
import com.norlelor.video.app.epg.home.component.item.SmallWindowItem;
import com.norlelor.video.app.epg.home.component.record.MultiCardRecord;
import com.norlelor.video.app.epg.home.component.util.MultiDimensionUtils;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.data.callback.UiHandler;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;
import com.norlelor.video.lib.share.pingback2.ItemPingMapProvider;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.card.CardModelProvider;
import com.norlelor.video.lib.share.uikit2.data.data.Model.MultiDimensionSmallWindowData;
import com.norlelor.video.lib.share.uikit2.data.data.Model.MultiDimensionSmallWindowData.OriDataSourceType;
import com.norlelor.video.lib.share.uikit2.item.SmallWindowTabItem;
import com.norlelor.video.lib.share.utils.MultiWindowUtils;
import com.norlelor.video.lib.share.utils.PlayerPageLauncher;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Card with a header tab row over a single small-window item. Each tab maps by index to an entry
 * of dataList, which is rebuilt on every setModel.
 */
public class MultiWindowCard extends Card implements ItemPingMapProvider, CardModelProvider {
    private List<MultiDimensionSmallWindowData> dataList = new ArrayList<MultiDimensionSmallWindowData>();
    /**
     * Stays -1 until a tab is selected or a stored index is restored, so the first onTabSelected
     * always schedules a window refresh.
     */
    private int selectedTabIndex = -1;
    private SmallWindowItem smallWindowItem;

    private MultiCardHandler handler = new MultiCardHandler();

    @SuppressLint("HandlerLeak")
    class MultiCardHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // What 0 and 1 are the two delayed actions scheduled by HeaderTabListener. Each
            // pending one is replaced, not queued, when the tab moves again.
            switch (msg.what) {
            case 0:
                // 延时发送Tab焦点pingback
                int targetIndex = msg.arg1;
                postTabFocusPingback(targetIndex);
                break;
            case 1:
                // 延时滚动结束，滚动右侧小窗播放到对应Tab的视频
                final int index = msg.arg1;
                new UiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The target index must be a valid dataList index, because
                        // refreshSmallWindow reads it without a bound check.
                        refreshSmallWindow(index);
                    }
                });
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void setModel(CardInfoModel cardInfoModel) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("MultiCard", "setModel: cardInfoModel = ", cardInfoModel);
        }
        // Cleared first because parseSmallWindowCards appends into the list it is given.
        dataList.clear();
        MultiWindowUtils.parseSmallWindowCards(cardInfoModel, dataList);
        LogUtils.d("MultiCard", "build data, data size = ", dataList.size());
        super.setModel(cardInfoModel);
        if (dataList.size() > 0 && isWindowPlaySupported()) {
            setupHeaderTab();
            // The window item is reused across setModel calls, so it is re-parented and re-bound
            // to the service manager each time.
            if (smallWindowItem == null) {
                smallWindowItem = new SmallWindowItem();
            }
            smallWindowItem.assignParent(this);
            setItem(smallWindowItem);
            smallWindowItem.bindService(getServiceManager());
            SmallWindowTabItem tabItem = getHeaderTabItem();
            int index = tabItem == null ? 0 : tabItem.getTabIndex();
            // The tab index can come from a stored record and exceed the new data size. In that
            // case the window data is left unset.
            if (index < dataList.size()) {
                smallWindowItem.setWindowData(dataList.get(index));
            }
        } else {
            // Without data or without window play support, the header tabs are dropped.
            getHeader().clear();
        }
    }

    @Override
    public CardInfoModel getCommonMap() {
        return null;
    }

    @Override
    public HashMap<String, String> buildItemPingMap(int index) {
        HashMap<String, String> map;

        SmallWindowTabItem tabItem = getHeaderTabItem();
        if (tabItem != null && dataList.size() > 0) {
            map = new HashMap<String, String>();
            com.norlelor.uikit.item.Item item = getParent().getItem(index);
            if (item instanceof SmallWindowItem) {
                // Only a SmallWindowItem at this position gets a line key, two past its line:
                // getLine 3 gives "5".
                int line = PingbackUtils2.getLine(getParent(), this, item) + 2;
                map.put("line", "" + line);
            }

            int tabIndex = tabItem.getTabIndex();
            MultiDimensionSmallWindowData itemData = tabIndex < dataList.size()
                    ? dataList.get(tabIndex) : null;
            if (itemData == null) {
                map = null;
            } else {
                String background = mCardInfoModel.getName();
                // For personal data the BI block_title replaces the card name. Without BI_pingback
                // the card name stays.
                if (itemData.dataSourceType == OriDataSourceType.PERSON) {
                    // 个人数据，使用BI pingback中的block_title
                    if (itemData.BI_pingback != null) {
                        background = itemData.BI_pingback.get("block_title");
                    }
                }
                String block = "card_" + background;
                // BI tab: block结尾补充tab_title
                ItemDataSource itemDataSource = HomePingbackSender.getInstance().getTabInfo();
                if (itemDataSource != null && (itemDataSource instanceof HomeTabInfo)) {
                    HomeTabInfo homeTabInfo = (HomeTabInfo)itemDataSource;
                    if (homeTabInfo != null && HomePingbackSender.getInstance().isBiTab(homeTabInfo.getFunType())) {
                        // On BI tabs the tab title is appended: card name "Hot" and tab "Movies"
                        // give "card_Hot_Movies" instead of "card_Hot".
                        block = "card_" + background + "_" + (itemData == null ? "" : itemData.tabTitle);
                    }
                }
                map.put("block", block);
                MultiWindowUtils.fillBiPingback(itemData, map);
            }
        } else {
            // Null when there is no tab item or no data.
            map = null;
        }

        return map;
    }

    public void selectTab(final int index) {
        SmallWindowTabItem tabItem = getHeaderTabItem();
        if (tabItem != null) {
            tabItem.setSelectedTab(index);
        }
    }

    @Override
    public int getItemCount() {
        // One window item only when window play is supported. Without it the card keeps just its
        // header.
        return isWindowPlaySupported() ? 1 : 0;
    }

    @Override
    public int getType() {
        return 127;
    }

    /**
     * 滑动和点击Tab都会进入Tab的监听器. 每次启动定时器，如果定时器存在，则取消上一个定时器.
     */
    static class HeaderTabListener implements HeaderTabActionPolicy {
        /**
         * Weak so the tab item holding this listener does not keep the card alive.
         */
        private WeakReference<MultiWindowCard> cardRef;

        HeaderTabListener(MultiWindowCard card) {
            cardRef = new WeakReference<>(card);
        }

        @Override
        public void onTabSelected(int targetIndex) {
            MultiWindowCard card = cardRef.get();
            LogUtils.d("MultiCard", "onTabSelected targetIndex: ", targetIndex);

            // The pending focus pingback is replaced, so it is sent only for a tab that stays
            // selected for 500 ms.
            card.handler.removeMessages(0);
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = targetIndex;
            card.handler.sendMessageDelayed(msg, 500);

            // 响应滑动速度快于延迟，index一致的时候小窗口不需要刷新
            if (card.selectedTabIndex != targetIndex) {
                card.selectedTabIndex = targetIndex;
                SmallWindowTabItem tabItem = card.getHeaderTabItem();
                if (tabItem != null) {
                    tabItem.setTabIndex(targetIndex);
                    // Remembered per card id, so applyHistoryTabIndex restores this tab the next
                    // time the model is set.
                    MultiCardRecord.getInstance().putIndex(String.valueOf(card.getModel().getId()), targetIndex);
                }
                // The window refresh is debounced the same way, but after 300 ms, ahead of the
                // pingback.
                card.handler.removeMessages(1);
                Message msg1 = Message.obtain();
                msg1.what = 1;
                msg1.arg1 = targetIndex;
                card.handler.sendMessageDelayed(msg1, 300);
            }
        }

        @Override
        public void onTabClicked(int index) {
            MultiWindowCard card = cardRef.get();
            if (FunctionModeTool.get().isSupportHomePageWindowPlay()) {
                LogUtils.d("MultiCard", "onTabClicked index: ", index);
                if (card.smallWindowItem != null) {
                    card.smallWindowItem.onDetailClick();
                } else {
                    LogUtils.e("MultiCard", "onTabClicked index: ", index,
                            ", mSmallWindowItem is null!");
                }
            } else {
                // 点击时直接跳转详情页面
                card.jumpToAlbum(card.dataList.get(index));
            }

            // Sent on both branches, after the window item or the detail jump has handled the
            // click.
            card.postTabClickPingback();
        }
    }

    private void refreshSmallWindow(int targetIndex) {
        if (smallWindowItem != null) {
            smallWindowItem.resetData();
            smallWindowItem.updateWindowData(dataList.get(targetIndex));
        }
    }

    @Override
    public boolean shouldReport() {
        return !dataList.isEmpty();
    }

    private void postTabFocusPingback(int targetIndex) {
        try {
            List<UserActionPolicy> userActionPolicies = getParent().getUserActionPolicies();
            if (userActionPolicies != null) {
                PingbackActionPolicy2 pingbackActionPolicy = null;
                // The first PingbackActionPolicy2 found is used. With none, nothing is sent.
                for (int i = 0; i < userActionPolicies.size(); i++) {
                    UserActionPolicy actionPolicy = userActionPolicies.get(i);
                    if (actionPolicy instanceof PingbackActionPolicy2) {
                        pingbackActionPolicy = (PingbackActionPolicy2) actionPolicy;
                        break;
                    }
                }

                if (pingbackActionPolicy != null) {
                    int index = getParent().getRoot().getFocusPosition();
                    Message msg = Message.obtain();
                    // Here what carries the root focus position, not a message type.
                    msg.what = index;
                    PingbackActionPolicy2.PingbackData pingbackData = new PingbackActionPolicy2.PingbackData();
                    pingbackData.tabValue = HomePingbackSender.getInstance().getTabTitle();
                    // tab 的列数.
                    pingbackData.column = targetIndex + 1;
                    msg.obj = pingbackData;
                    pingbackActionPolicy.sendCardShowPingback(msg);
                }
            }
        } catch (Exception e) {
            // Errors are logged and dropped so a failed pingback does not escape handleMessage.
            e.printStackTrace();
            LogUtils.e("MultiCard", "postTabFocusPingback error： ", e.toString());
        }
    }

    /**
     * Tab 点击pingback.
     */
    private void postTabClickPingback() {
        try {
            SmallWindowTabItem tabItem = getHeaderTabItem();
            // A missing tab item or an out-of-range index throws here and ends in the catch below,
            // so no click pingback is sent.
            MultiDimensionSmallWindowData itemData = dataList.get(tabItem.getTabIndex());
            if (itemData == null) {
                LogUtils.e("MultiCard", "postTabClickPingback failed, data is null");
                return;
            }

            String blockId = "";
            if (itemData.dataSourceType == OriDataSourceType.PERSON && itemData.BI_pingback != null) {
                blockId = "card_" + itemData.BI_pingback.get("block_title") + "_" + itemData.tabTitle;
            } else {
                blockId = "card_" + mCardInfoModel.getName() + "_" + itemData.tabTitle;
            }
            // One-based: tabIndex 2 gives "smtab_3". Column uses the same value.
            String rseat = "smtab_" + (itemData.tabIndex + 1);

            String c1 = String.valueOf(itemData.epgData.chnId);
            String r = String.valueOf(itemData.epgData.albumId);

            // Tab row is getLine plus 1, against plus 2 for the window item in buildItemPingMap.
            String line = String.valueOf(PingbackUtils2.getLine(getParent(), this, tabItem) + 1);
            HashMap<String, String> pingbackExtraParams = GetInterfaceTools.getIClickPingbackUtils().composeCommonItemPingMap(getContext(), "1", tabItem);

            // Put after composeCommonItemPingMap, so these replace any common values with the same
            // key.
            pingbackExtraParams.put("block", blockId);
            pingbackExtraParams.put("rseat", rseat);
            pingbackExtraParams.put("c1", c1);
            pingbackExtraParams.put("r", r);
            pingbackExtraParams.put("column", String.valueOf(itemData.tabIndex + 1));
            pingbackExtraParams.put("line", line);
            MultiWindowUtils.fillBiPingback(itemData, pingbackExtraParams);
            GetInterfaceTools.getIClickPingbackUtils().itemClickForPingbackPost(pingbackExtraParams);
            // Saved only after the click pingback has been posted.
            MultiWindowUtils.saveBiParams(pingbackExtraParams);

            LogUtils.d("MultiCard", "postTabClickPingback ： block = ", blockId, ", rseat = ", rseat, ",", " c1 = ", c1, ", r = ", r, ", line = ", line);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("MultiCard", "postTabClickPingback error： ", e.toString());
        }
    }

    @Override
    public float getItemScale(Item item) {
        return item.getType() == 2026 ? 1.f : super
                .getItemScale(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmallWindowTabItem tabItem = getHeaderTabItem();
        if (tabItem != null) {
            // Detaches the listener and resets the index so the tab item no longer calls into this
            // destroyed card.
            tabItem.setTabPolicy((HeaderTabActionPolicy) null);
            tabItem.setTabIndex(0);
        }
        if (handler != null) {
            // Drops pending focus pingbacks and window refreshes.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        return new CardActionPolicy(MultiWindowCard.this);
    }

    @Override
    public int getAllLine() {
        // Two lines with window play, one without, matching getItemCount.
        return isWindowPlaySupported() ? 2 : 1;
    }

    /**
     * 是否支持窗播，不支持时直接进详情页
     */
    private boolean isWindowPlaySupported() {
        return FunctionModeTool.get()
                .isSupportHomePageWindowPlay();
    }

    private void jumpToAlbum(MultiDimensionSmallWindowData tabItemData) {
        Album album = MultiDimensionUtils.convertToAlbum(tabItemData);
        // Nothing happens when the data cannot be converted to an album.
        if (album != null) {
            AlbumDetailPlayParamBuilder.PingbackParams params = new AlbumDetailPlayParamBuilder.PingbackParams();
            params.mFrom = "multicard";
            params.mTabSource = "tab_" + HomePingbackSender.getInstance().getTabTitle();
            // ALBUM and PERSON open album detail the same way. PLAYLIST opens web video with
            // qipuId as fromAction. Other types only log.
            if (tabItemData.dataSourceType == OriDataSourceType.ALBUM) {
                PlayerPageLauncher.launchAlbumDetailWithPingback(getContext(),
                        2,
                        album, params);
            } else if (tabItemData.dataSourceType == OriDataSourceType.PLAYLIST) {
                String fromAction = "" + tabItemData.epgData.qipuId;
                String fromActionName = tabItemData.epgData.name;
                PlayerPageLauncher.launchWebVideo(getContext(), album, fromAction, fromActionName,
                        "multicard");
            } else if (tabItemData.dataSourceType == OriDataSourceType.PERSON) {
                PlayerPageLauncher.launchAlbumDetailWithPingback(getContext(),
                        2,
                        album, params);
            } else {
                Log.e("MultiCard", "OriDataSourceType not valid,jump failed!");
            }
        }
    }

    private void setupHeaderTab() {
        // 根据第一个header item的下边距调整tab的上边距
        int items = getHeaderItems().size();
        SmallWindowTabItem tabItem = getHeaderTabItem();
        if (tabItem != null) {
            tabItem.setTabData(dataList);
            tabItem.setTabPolicy(new HeaderTabListener(this));

            // Restored after the tab data and policy are set.
            applyHistoryTabIndex(tabItem);

            if (items >= 2) {
                Item item = getHeaderItems().get(0);
                if (item != null && item.getModel() != null) {
                    int firstHeaderItemMGB = item.getModel().getStyle().getMg_b();
                    tabItem.getModel().getStyle()
                            .setMg_t(ResourceUtil.getPx(Math.abs(16)) - firstHeaderItemMGB);
                } else {
                    LogUtils.w("MultiCard", "firstHeaderItem is invalid");
                    tabItem.getModel().getStyle().setMg_t(0);
                }
            } else {
                tabItem.getModel().getStyle().setMg_t(0);
            }
        }
    }

    private void applyHistoryTabIndex(SmallWindowTabItem tabItem) {
        try {
            String cardId = String.valueOf(getModel().getId());
            int index = MultiCardRecord.getInstance().getIndex(cardId);
            // A negative stored index keeps the current tab and is only logged.
            if (index >= 0) {
                // Kept in step so that reselecting the restored tab does not refresh the window.
                selectedTabIndex = index;
                tabItem.setTabIndex(index);
            } else {
                Log.e("MultiCard", "illegal index: " + index);
            }
        } catch (Exception e) {
            Log.e("MultiCard", "configHeadItem: error to get history tab index:" + e.toString());
        }
    }

    /**
     * Returns the first SmallWindowTabItem among the header items, or null when there is none.
     */
    private SmallWindowTabItem getHeaderTabItem() {
        List<Item> items = this.getHeaderItems();

        if (items != null) {
            for (Item item : items) {
                if (item instanceof SmallWindowTabItem) {
                    return (SmallWindowTabItem) item;
                }
            }
        }

        return null;
    }

}
