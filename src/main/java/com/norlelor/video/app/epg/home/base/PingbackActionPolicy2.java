package com.norlelor.video.app.epg.home.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.data.constants.HomeConstants;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.pingback.InactiveUserPingbackHelper;
import com.norlelor.video.app.epg.pingback.MarketingPingbackHelper;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifimpl.stub.EmptyServiceImpl;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.pingback2.ItemPingMapProvider;
import com.norlelor.video.lib.share.pingback2.PingbackMapProvider;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.uikit2.loader.data.PageSessionInfo;
import com.norlelor.video.lib.share.utils.SafeJsonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reports two kinds of pingbacks for one page. A card-show pingback is sent once focus settles on
 * a new line. Ad show and ad error pingbacks are sent for the items and cards on screen. Focus
 * reports run on the main looper, and ad reports run on a shared single background thread.
 */
public class PingbackActionPolicy2 extends UserActionPolicy {
    private static String TAG = "PingbackActionPolicy2";
    private Handler handler;
    protected Page page;
    private BlocksView blocksView;
    protected int lineStride = 1000;
    private List<Integer> shownAdIds = new ArrayList<>();
    private List<Integer> errorAdCardIds = new ArrayList<>();
    private int lastFocusPosition = -2;
    private static AtomicInteger threadIndex = new AtomicInteger(0);
    /**
     * This overrides DiscardOldestPolicy without calling super, so a rejected task is only logged
     * and dropped. The oldest queued task is kept.
     */
    private static final ThreadPoolExecutor.DiscardOldestPolicy rejectPolicy = new ThreadPoolExecutor.DiscardOldestPolicy() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            LogUtils.e(TAG, new Object[]{"rejectedExecution occur", e});
        }
    };

    /**
     * Holds the policy weakly so a pending delayed report does not keep it alive. If the policy
     * has been collected, the message is dropped. Exceptions are logged so that one bad card
     * cannot crash the main thread.
     */
    private static class PingbackHandler extends Handler {
        WeakReference<PingbackActionPolicy2> ownerRef;

        public PingbackHandler(PingbackActionPolicy2 policy, Looper looper) {
            super(looper);
            this.ownerRef = new WeakReference<>(policy);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PingbackActionPolicy2 owner = this.ownerRef.get();
            if (owner != null) {
                try {
                    owner.sendCardShowPingback(msg);
                } catch (Exception e) {
                    LogUtils.e(PingbackActionPolicy2.TAG, new Object[]{
                            "onSendCardShowPingback exception :", e != null ? e.toString() : ""});
                }
            }
        }
    }

    private static class AdErrorInfo {
        private List<PageSessionInfo> errorAdList;
        private long cardId;
    }

    /**
     * Captures the tab title when the message is built, so a report describes the tab at focus
     * time rather than when the delay runs out. A column of -1 means unset; only values above 0
     * are reported.
     */
    public static class PingbackData {
        public String tabValue;
        public int column = -1;
    }

    public PingbackActionPolicy2(Page page) {
        this.page = page;
        this.handler = new PingbackHandler(this, Looper.getMainLooper());
    }

    /**
     * This constructor supplies the view that onStart and previewCompleted work on.
     */
    public PingbackActionPolicy2(Page page, BlocksView blocksView) {
        this.page = page;
        this.blocksView = blocksView;
        this.handler = new PingbackHandler(this, Looper.getMainLooper());
    }

    /** The view onStart and previewCompleted work on, for a policy made without one. */
    public void setBlocksView(BlocksView blocksView) {
        this.blocksView = blocksView;
    }

    public void onStart() {
        // Unregister first so that a repeated onStart never registers twice, which EventBus
        // rejects with an exception. Registration happens only on the default page and only while
        // the start preview has not finished.
        if (this.page.isDefaultPage() && !HomeConstants.mIsStartPreViewFinished) {
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);
        }
        // Clearing the records lets every visible ad be reported again on each start.
        this.shownAdIds.clear();
        this.errorAdCardIds.clear();
        sendAdShowPingback(this.blocksView);
    }

    public void onStop() {
        if (this.page.isDefaultPage()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onFocusPositionChanged(ViewGroup blocksView, int position, boolean hasFocus) {
        super.onFocusPositionChanged(blocksView, position, hasFocus);
        // Lines are compared as combined card and item values from getLinePosition, not as raw
        // positions.
        int currentPosition = getLinePosition(position);
        if (hasFocus) {
            // Special items record their line but never trigger a report.
            if (isSpecialItem(position)) {
                this.lastFocusPosition = currentPosition;
                return;
            } else if (currentPosition != this.lastFocusPosition) {
                // Delay so that only the line the focus settles on is reported
                this.handler.removeCallbacksAndMessages(null);
                // Any report still pending is cancelled first. Moving quickly across several lines
                // therefore reports only the last one after 500 ms. Message.what carries the
                // adapter position.
                this.handler.sendMessageDelayed(buildPingbackMessage(position), 500);
                return;
            } else {
                return;
            }
        }
        // When focus leaves, its line is kept, so refocusing the same line sends no new report.
        this.lastFocusPosition = currentPosition;
    }

    public Message buildPingbackMessage(int index) {
        Message message = this.handler.obtainMessage();
        message.what = index;
        PingbackData data = new PingbackData();
        data.tabValue = HomePingbackSender.getInstance().getTabTitle();
        message.obj = data;
        return message;
    }

    private boolean isSpecialItem(int position) {
        Item item = this.page.getItem(position);
        if (item != null) {
            switch (item.getType()) {
                case 105:
                case 2029:
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder child) {
        super.onFocusLost(parent, child);
        // Resetting the remembered line means the next focused line is reported even if it matches
        // the previous one. Pending reports are cancelled as well.
        this.lastFocusPosition = -2;
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the t=21 card-show pingback for the item at msg.what. It runs on the main looper
     * through the handler.
     */
    public void sendCardShowPingback(Message msg) {
        if (msg == null) {
            Log.e(TAG, "onSendCardShowPingback: pingback message =nulll");
        } else if (msg.obj instanceof PingbackData) {
            int position = msg.what;
            PingbackData data = (PingbackData) msg.obj;
            String e = getEValue(false);
            String count = getCountValue(false);
            String qtcurl = buildTabValue(data, false);
            Item item = this.page.getItem(position);
            if (item != null) {
                Card card = item.getParent();
                if (card != null) {
                    String c1 = getCardTag(card);
                    int line = PingbackUtils2.getLine(this.page, card, item);
                    int cardline = PingbackUtils2.getCardLine(item);
                    int allline = card.getAllLine();
                    CardInfoModel model = card.getModel();
                    if (card.getParent().getCards().isEmpty()) {
                    }
                    String blocktype = PingbackUtils2.getCardShowBlockValue(model);
                    String banner = getBannerTag(model, card);
                    String tabresource = HomePingbackSender.getInstance().getTabIdString();
                    // The report is sent only when the block value is non-empty or the card type
                    // is not 999.
                    if (!StringUtils.isEmpty(blocktype) || model.getType() != 999) {
                        String areas;
                        String eventids;
                        String buckets;
                        String cardid = "";
                        String cardtype = "01";
                        String cardName = "";
                        // With no BI map on the card, area, event_id and bucket are empty and
                        // cardresource stays "01".
                        if (model == null || model.getBI_pingback() == null) {
                            areas = eventids = buckets = "";
                        } else {
                            areas = (String) model.getBI_pingback().get("area");
                            eventids = (String) model.getBI_pingback().get("event_id");
                            buckets = (String) model.getBI_pingback().get("bucket");
                            cardid = (String) model.getBI_pingback().get("cardid");
                            cardtype = (String) model.getBI_pingback().get("cardType");
                            if (StringUtils.isEmpty(cardtype)) {
                                cardtype = "01";
                            }
                            cardName = (String) model.getBI_pingback().get("cardname");
                            if (StringUtils.isEmpty(cardName)) {
                                cardName = "";
                            }
                            // The card's own value comes first, and the global value from
                            // HomePingbackSender is appended after a comma. For example, "a1"
                            // becomes "a1,<global area>". If the card has no area, the global
                            // values are used alone.
                            if (StringUtils.isEmpty(areas)) {
                                areas = HomePingbackSender.getInstance().getArea();
                                eventids = HomePingbackSender.getInstance().getEventIdJson();
                                buckets = HomePingbackSender.getInstance().getBucket();
                            } else {
                                areas = areas + "," + HomePingbackSender.getInstance().getArea();
                                eventids = eventids + "," + HomePingbackSender.getInstance().getEventIdJson();
                                buckets = buckets + "," + HomePingbackSender.getInstance().getBucket();
                            }
                        }
                        boolean isSuperCard = false;
                        String cardRank = "";
                        String cardpostlist = "";
                        String itemlist = "";
                        String resourcelist = "";
                        String c1list = "";
                        String pictype = "";
                        String titletype = "";
                        String bi_pingback = "";
                        String reasonid = "";
                        // A card that provides a common map is treated as a super card. Its lists
                        // come from that map, and the per-item BI maps are skipped.
                        if (card instanceof PingbackMapProvider) {
                            Map<String, String> commonMap = ((PingbackMapProvider) card).getCommonMap();
                            if (commonMap != null) {
                                isSuperCard = true;
                                cardpostlist = commonMap.get("cardpostlist");
                                itemlist = commonMap.get("itemlist");
                                resourcelist = commonMap.get("resourcelist");
                                c1list = commonMap.get("c1list");
                                cardRank = PingbackUtils2.getCardRank(card);
                            }
                        }
                        if (!isSuperCard) {
                            Map<String, String> bi = PingbackUtils2.getBiMaps(card, item);
                            if (bi != null) {
                                cardpostlist = bi.get("cardpostlist");
                                itemlist = bi.get("itemlist");
                                resourcelist = bi.get("resourcelist");
                                c1list = bi.get("c1list");
                                pictype = bi.get("pictype");
                                titletype = bi.get("titletype");
                                bi_pingback = bi.get("bi_pingback");
                                reasonid = bi.get("reasonid");
                            }
                            cardRank = PingbackUtils2.getCardRank(card);
                        }
                        PingBackParams pingBackParams = new PingBackParams();
                        // line and cardline are sent one-based; an index of 0 is reported as "1".
                        pingBackParams.add("t", "21").add("bstp", "1").add("qtcurl", qtcurl).add("block", buildBlockValue(blocktype, model)).add("qpid", banner).add("c1", c1).add("line", (line + 1) + "").add("cardline", (cardline + 1) + "").add("e", e).add("count", count).add("allline", allline + "").add("cardrank", cardRank).add("cardid", cardid).add("cardpostlist", cardpostlist).add("itemlist", itemlist).add("resourcelist", resourcelist).add("area", areas).add("event_id", eventids).add("bucket", buckets).add("c1list", c1list).add("cardresource", cardtype).add("cardname", cardName).add("tabresource", tabresource).add("pictype", pictype).add("titletype", titletype).add("bi_pingback", bi_pingback).add("reasonid", reasonid);
                        // buildPingbackMessage never sets column, so this only applies when a
                        // caller fills it in.
                        if (data != null && data.column > 0) {
                            pingBackParams.add("column", String.valueOf(data.column));
                        }
                        if (!(model == null || model.getExtend() == null)) {
                            JSONObject extend = model.getExtend();
                            JSONObject pingbackObj = extend.getJSONObject("pingback");
                            if (pingbackObj != null) {
                                // Every key under the extend "pingback" object is added after the
                                // fixed keys, with missing values as "".
                                for (String key : pingbackObj.keySet()) {
                                    pingBackParams.add(key, SafeJsonUtils.getString(pingbackObj, key, ""));
                                }
                            }
                            JSONObject biItemObj = extend.getJSONObject("BI_item");
                            if (biItemObj != null) {
                                // BI_item is keyed by the zero-based cardline, while the cardline
                                // parameter is one-based. For example, card line 0 reads key "0"
                                // and reports "1".
                                JSONArray BIObj = biItemObj.getJSONArray(String.valueOf(cardline));
                                String biItem;
                                if (BIObj == null) {
                                    biItem = "";
                                } else {
                                    biItem = BIObj.toJSONString();
                                }
                                if (!StringUtils.isEmpty(biItem)) {
                                    pingBackParams.add("BI_item", biItem);
                                }
                            }
                        }
                        // Card-level item maps are added before the item's own common map.
                        if (card instanceof ItemPingMapProvider) {
                            HashMap<String, String> map = ((ItemPingMapProvider) card).buildItemPingMap(position);
                            if (map != null) {
                                pingBackParams.add(map);
                            }
                        }
                        if (item instanceof PingbackMapProvider) {
                            Map<String, String> itemMap = ((PingbackMapProvider) item).getCommonMap();
                            if (itemMap != null) {
                                pingBackParams.add(itemMap);
                            }
                        }
                        PingBack.getInstance().postPingBackToLongYuan(pingBackParams.build());
                        // Marketing and inactive-user pingbacks follow the main pingback, and only
                        // for the card just reported.
                        if (MarketingPingbackHelper.hasMarketAd(model)) {
                            MarketingPingbackHelper.postMarketAdShowPingbacks(model);
                        }
                        if (InactiveUserPingbackHelper.hasInactiveUserAd(model)) {
                            InactiveUserPingbackHelper.postInactiveUserPingbacks(model);
                        }
                    }
                }
            }
        } else {
            Log.e(TAG, "onSendCardShowPingback: pingback message.obj is not PingbackData type");
        }
    }

    /**
     * Card types 1006 and 4000 get fixed values. Type 142 keeps the base value unprefixed. Every
     * other type is prefixed, so "x" becomes "card_x". The model must not be null.
     */
    private String buildBlockValue(String baseBlock, CardInfoModel model) {
        int cardtype = model.getType();
        if (cardtype == 1006) {
            return "card_aibottom";
        }
        if (cardtype == 4000) {
            return "returnCommon";
        }
        if (cardtype != 142) {
            return "card_" + baseBlock;
        }
        return baseBlock;
    }

    /**
     * Returns a fixed label only when the card source is "banner"; otherwise it returns "".
     * Subclasses may override this and the other tag methods.
     */
    protected String getBannerTag(CardInfoModel cardInfo, Card card) {
        String source = cardInfo.getSource();
        if (TextUtils.equals("banner", source)) {
            return "通栏广告";
        }
        return "";
    }

    protected String getCardTag(Card card) {
        return "";
    }

    /**
     * isReportPackage selects the report event id instead of the normal event id; getCountValue
     * picks tab label over tab position the same way.
     */
    protected String getEValue(boolean isReportPackage) {
        if (isReportPackage) {
            return HomePingbackSender.getInstance().getReportEventId();
        }
        return HomePingbackSender.getInstance().getEventId();
    }

    protected String buildTabValue(PingbackData data, boolean isReportPackage) {
        return data != null ? "tab_" + data.tabValue : "";
    }

    protected String getCountValue(boolean isReportPackage) {
        if (isReportPackage) {
            return HomePingbackSender.getInstance().getTabLabel();
        }
        return HomePingbackSender.getInstance().getTabPosition();
    }

    // Combines the card line and the item line into one comparable value
    private int getLinePosition(int position) {
        Item item = this.page.getItem(position);
        int line = -2;
        if (item != null) {
            Card card = item.getParent();
            if (card != null) {
                if (item.getType() == 104) {
                    // Type 104 always counts as item line 1 of its card. With a card line of 3 and
                    // a stride of 1000, it maps to 3001.
                    line = (card.getLine() * this.lineStride) + 1;
                } else if (item.getType() != 2029 && item.getType() != 105) {
                    // With card line 3, item line 2 and a stride of 1000, the value is 3002.
                    // lineStride must stay larger than any item line, or items on different cards
                    // would share a value.
                    line = (card.getLine() * this.lineStride) + item.getLine();
                } else {
                    // Types 105 and 2029 map just below the card's first line. For card line 3
                    // that is 2999.
                    line = card.getLine() * this.lineStride - 1;
                }
            }
        }
        // -2 is returned when the item or its card is missing.
        return line;
    }

    /**
     * Edges are measured relative to the scroll offset, and the bottom edge excludes bottom
     * padding. With includeDecor true, both edges must lie inside the container; with false,
     * either edge is enough. For example, with height 1000, top -50 and bottom 400, the result is
     * false with decor and true without. A view whose two edges are both outside counts as not
     * visible in either mode.
     */
    public static boolean isItemVisible(BlocksView blocksView, int position, boolean includeDecor) {
        View itemView = blocksView.getViewByPosition(position);
        if (itemView == null) {
            return false;
        }
        int t = itemView.getTop() - blocksView.getScrollY();
        int b = (itemView.getBottom() - blocksView.getScrollY()) - itemView.getPaddingBottom();
        int h = blocksView.getHeight();
        if (includeDecor) {
            return (t >= 0 && t < h) && (b > 0 && b <= h);
        } else {
            return (t >= 0 && t < h) || (b > 0 && b <= h);
        }
    }

    @Override
    public void onScrollStart(ViewGroup blocksView) {
        // When the scroll state is 1, only the attach check runs. In any other state the ad
        // records are cleared, so ads in view are reported again afterwards.
        if (cast(blocksView).getScrollState() == 1) {
            checkItemsAttached(blocksView);
            return;
        }
        this.shownAdIds.clear();
        this.errorAdCardIds.clear();
    }

    @Override
    public void onFirstLayout(ViewGroup blocksView) {
        sendAdShowPingback(cast(blocksView));
    }

    @Override
    public void onLayoutFinished(ViewGroup blocksView) {
        sendAdShowPingback(cast(blocksView));
    }

    @Override
    public void onScrollStop(ViewGroup blocksview) {
        checkItemsAttached(blocksview);
        sendAdShowPingback(cast(blocksview));
    }

    @Override
    public void onItemAnimatorFinished(ViewGroup blocksview) {
        checkItemsAttached(blocksview);
        sendAdShowPingback(cast(blocksview));
    }

    /**
     * Scans the attached range and collects two things: ad ids not yet reported, and ad cards with
     * load errors. Both are then sent on the background executor.
     */
    private void sendAdShowPingback(BlocksView blocksView) {
        int firstAttached = blocksView.getFirstAttachedPosition();
        int lastAttached = blocksView.getLastAttachedPosition();
        SparseBooleanArray visibles = new SparseBooleanArray();
        for (int position = firstAttached; position <= lastAttached; position++) {
            // Negative positions never enter the map, and visibles.get defaults to false for
            // them.
            if (position >= 0) {
                visibles.put(position, isItemVisible(blocksView, position, false));
            }
        }
        if (this.page != null) {
            List<Integer> adIds = null;
            List<AdErrorInfo> adErrorInfos = null;
            int position2 = firstAttached;
            while (position2 <= lastAttached && position2 >= 0) {
                if (this.page.getItemCount() > position2) {
                    Item item = this.page.getItem(position2);
                    if (item != null) {
                        ItemInfoModel itemInfoModel = item.getModel();
                        if (!(itemInfoModel == null || itemInfoModel.getAction() == null || !visibles.get(position2, false))) {
                            int adId = 0;
                            JSONObject adData = itemInfoModel.getData();
                            if (adData != null) {
                                adId = adData.getIntValue("adId");
                            }
                            if (adId > 0) {
                                // shownAdIds prevents repeat reports until the records are
                                // cleared. While ads are inactive, the id is only cached and not
                                // recorded, so later passes cache it again.
                                if (!this.shownAdIds.contains(Integer.valueOf(adId))) {
                                    if (AdsClientUtils.isAdActived()) {
                                        if (adIds == null) {
                                            adIds = new ArrayList<>(16);
                                        }
                                        adIds.add(Integer.valueOf(adId));
                                        this.shownAdIds.add(Integer.valueOf(adId));
                                    } else {
                                        AdsClientUtils.addCacheShowAdId(adId);
                                    }
                                }
                            } else {
                                Card card = item.getParent();
                                if (card == null) {
                                    // A missing card or card model ends the scan of the remaining
                                    // positions.
                                    break;
                                }
                                CardInfoModel cardInfoModel = card.getModel();
                                if (cardInfoModel == null) {
                                    break;
                                }
                                List<PageSessionInfo> errors = AdsClientUtils.getErrorAdIndex(cardInfoModel.getId());
                                if (!ListUtils.isEmpty(errors)) {
                                    List<ItemInfoModel> infos = cardInfoModel.getBody().getItems();
                                    // Each card id is reported at most once until the records are
                                    // cleared, and only if its body has items.
                                    if (!(this.errorAdCardIds.contains(cardInfoModel.getId()) || infos == null || infos.size() <= 0)) {
                                        if (adErrorInfos == null) {
                                            adErrorInfos = new ArrayList<>(8);
                                        }
                                        AdErrorInfo adErrorInfo = new AdErrorInfo();
                                        adErrorInfo.errorAdList = errors;
                                        adErrorInfo.cardId = cardInfoModel.getId();
                                        adErrorInfos.add(adErrorInfo);
                                        this.errorAdCardIds.add(Integer.valueOf(cardInfoModel.getId()));
                                    }
                                }
                            }
                        }
                    }
                }
                position2++;
            }
            try {
                Item betweenFirstAttachedItem = this.page.getItem(firstAttached);
                Item latestFirstAttachedItem = this.page.getItem(lastAttached);
                if (!(betweenFirstAttachedItem == null || latestFirstAttachedItem == null)) {
                    Card firstCardChangeHolder = betweenFirstAttachedItem.getParent();
                    Card lastCardChangeHolder = latestFirstAttachedItem.getParent();
                    if (!(firstCardChangeHolder == null || lastCardChangeHolder == null)) {
                        List<Card> adCards = this.page.getCardList();
                        if (!ListUtils.isEmpty(adCards)) {
                            int firstIndex = adCards.indexOf(firstCardChangeHolder);
                            int endIndex = adCards.indexOf(lastCardChangeHolder);
                            // This second pass covers only cards between the first and last
                            // attached cards, inclusive, and only when those two cards differ. It
                            // catches ad cards that have an advertisement list but no items, which
                            // the item pass cannot reach. Exceptions here are printed, and
                            // whatever was already collected is still sent.
                            if (firstIndex != -1 && endIndex != -1 && endIndex > firstIndex && endIndex + 1 <= adCards.size()) {
                                // Ad cards in view whose ads failed to load
                                for (Card card2 : adCards.subList(firstIndex, endIndex + 1)) {
                                    if (card2 != null) {
                                        CardInfoModel cardInfoModel2 = card2.getModel();
                                        if (cardInfoModel2 != null && !this.errorAdCardIds.contains(cardInfoModel2.getId())
                                                && !ListUtils.isEmpty(cardInfoModel2.advertisement)
                                                && cardInfoModel2.getItemModelListSize() == 0) {
                                            List<PageSessionInfo> errors2 = AdsClientUtils.getErrorAdIndex(cardInfoModel2.getId());
                                            if (!ListUtils.isEmpty(errors2)) {
                                                if (adErrorInfos == null) {
                                                    adErrorInfos = new ArrayList<>(8);
                                                }
                                                AdErrorInfo adErrorInfo2 = new AdErrorInfo();
                                                adErrorInfo2.errorAdList = errors2;
                                                adErrorInfo2.cardId = cardInfoModel2.getId();
                                                adErrorInfos.add(adErrorInfo2);
                                                this.errorAdCardIds.add(Integer.valueOf(cardInfoModel2.getId()));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The records were updated on this thread before sending. The executor has at most one
            // thread, which idles out after 60 seconds, and queues up to 100 tasks. Once the queue
            // is full, new batches are dropped with only a log.
            if ((adIds != null && adIds.size() > 0) || (adErrorInfos != null && adErrorInfos.size() > 0)) {
                final List<Integer> adIdsToSend = adIds;
                final List<AdErrorInfo> adErrorsToSend = adErrorInfos;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        PingbackActionPolicy2.this.sendAdPingbacks(adIdsToSend, adErrorsToSend);
                    }
                });
            }
            return;
        }
        LogUtils.w(TAG, "sendAdShowPingback error:page is null");
    }

    private static ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            String name = "PingbackActionPolicy-" + PingbackActionPolicy2.threadIndex.getAndIncrement();
            return new Thread(r, name);
        }
    };
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(100), threadFactory, rejectPolicy);

    /**
     * Runs on the executor thread. An error entry is sent only when its timestamp equals the card
     * id and its pageIndex is 0 or more. While ads are inactive, only pageCount and sessionId are
     * cached.
     */
    private void sendAdPingbacks(List<Integer> adIds, List<AdErrorInfo> adErrorInfos) {
        if (adIds != null && adIds.size() > 0) {
            for (Integer adId : adIds) {
                AdsClientUtils.sendAdShowPingback(adId);
            }
        }
        if (adErrorInfos != null && adErrorInfos.size() > 0) {
            for (AdErrorInfo item : adErrorInfos) {
                if (item != null) {
                    for (PageSessionInfo error : item.errorAdList) {
                        if (error.timestamp == item.cardId && error.pageIndex >= 0) {
                            if (AdsClientUtils.isAdActived()) {
                                AdsClientUtils.sendAdErrorPingback(item.cardId, error.pageCount, error.sessionId);
                            } else {
                                PageSessionInfo cacheErrorInfo = new PageSessionInfo();
                                cacheErrorInfo.pageCount = error.pageCount;
                                cacheErrorInfo.sessionId = error.sessionId;
                                AdsClientUtils.addCacheErrorAdId(cacheErrorInfo);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears both records so that ads and error cards still in view are reported again.
     */
    public void resetAdRecords() {
        this.shownAdIds.clear();
        this.errorAdCardIds.clear();
    }

    public void checkItemsAttached(ViewGroup viewGroup) {
        if (viewGroup != null && this.page.isDefaultPage()) {
            try {
                int firstAttached = cast(viewGroup).getFirstAttachedPosition();
                int lastAttached = cast(viewGroup).getLastAttachedPosition();
                for (int position = firstAttached; position <= lastAttached && position >= 0; position++) {
                    Item item = this.page.getItem(position);
                    if (item == null || item.getParent() == null) {
                        return;
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "initTimestamp.Exception e.getMessage()= ", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Sticky and delivered on the main thread, so an event posted before registration still
     * arrives when onStart registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void previewCompleted(EmptyServiceImpl event) {
        checkItemsAttached((ViewGroup) this.blocksView);
    }
}
