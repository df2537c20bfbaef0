package com.norlelor.video.lib.share.airecommend;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tclp.ItemDataBuilder;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.ItemStyle;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.modulemanager.api.IHomePingbackApi;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.SafeJsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that collects the user's click and continue-play history. It sends that history to the
 * realtime card service and fills the registered card model with the returned videos. It also
 * writes the BI pingback fields for clicks on that card.
 */
public class InsertCardUtils {
    private final List<String> clickItems;
    private final CopyOnWriteArrayList<String> conplayItems;
    private CardInfoModel cardInfoModel;
    private int channelId;
    private byte clickIndex;
    private boolean clickDetainItem;
    private boolean enterFollowPage;
    private String recordInstant;
    private String vvItem;
    private static final InsertCardUtils instance = new InsertCardUtils();
    private String title;

    public static InsertCardUtils getInstance() {
        return instance;
    }

    public InsertCardUtils() {
        enterFollowPage = false;
        clickDetainItem = false;
        // clickIndex stays at Byte.MIN_VALUE until setClickIndex is called.
        clickIndex = -128;
        vvItem = "";
        title = "";

        clickItems = new ArrayList<>();
        conplayItems = new CopyOnWriteArrayList<>();
        cardInfoModel = null;
    }

    public void backToHomePage(String tabName) {
        LogUtils.i(TAG, "backToHomePage");
        requestRealtimeCard(tabName);
    }

    private String getHost() {
        // The host is switched by the INSERT_CARD_ENV flag in SecretManager.
        return SecretManager.getInstance().isEnabled(INSERT_CARD_ENV) ? DEBUG_SERVER : BASE_URL;
    }

    private void requestRealtimeCard(final String tabName) {
        String userId = GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext()) ?
                GetInterfaceTools.getIGalaAccountManager().getUID() : "";
        ServerUrls.getDataServerUrl();
        String host = getHost();
        // The scheme follows the host choice: the debug host is reached over http and the normal
        // host over https.
        String scheme = DEBUG_SERVER.equals(host) ? "http://" : "https://";
        HttpFactory.get(scheme + host + "/api/realtime_card")
                .param("deviceId", DeviceUtils.getDeviceId())
                .param("passportId", userId)
                .param("platform", PLATFORM)
                .param("isVip", GetInterfaceTools.getIGalaAccountManager().isVip() ? "1" : "-1")
                .param("retNum", RET_NUM)
                .param("area", AREA)
                .param("isClickDetainItem", clickDetainItem ? "1" : "0")
                .param("clickItems", joinItems(clickItems))
                .param("conplayItems", joinItems(conplayItems))
                .param("vvItem", vvItem)
                .param("ip", DeviceUtils.getIpAddress())
                .param("wifiMac", DeviceUtils.getMacAddr())
                .param("gps", "")
                .param("drmEnabled", "")
                .param("purchaseType", "")
                .execute(new HttpCallBack<BIRecommendModel>() {
                    @Override
                    public void onResponse(BIRecommendModel obj) {
                        handleRecommendResponse(obj);
                    }

                    public void handleRecommendResponse(BIRecommendModel response) {
                        LogUtils.i(TAG, "requestSuccess from bi ", response != null);
                        if (response != null) {
                            List<BIRecommendModel.Data.Response.RecVideosBean> recVideos = null;
                            // Any level of the nested response can be absent, so the getter chain
                            // may throw. The exception is only logged, and recVideos stays null,
                            // which leads to the "none" pingback.
                            try {
                                recVideos = response.getData().getData().getRecVideos();
                            } catch (Exception e) {
                                LogUtils.e(TAG, "getVideos exception : " + e.toString());
                            }
                            LogUtils.i(TAG, "recVideos: ", recVideos == null ? "null" : recVideos);
                            // An insert needs at least four videos, because the loop reads exactly
                            // indexes 0 to 3 and ignores any extras. It also needs a card model
                            // set through setCardInfoModel. If either is missing, nothing is
                            // inserted and the "none" pingback is sent below.
                            if (!ListUtils.isEmpty(recVideos) && recVideos.size() >= 4 && cardInfoModel != null) {
                                ItemInfoModel header = new ItemInfoModel();
                                header.setType(101);
                                ItemStyle style = new ItemStyle();
                                style.setName("header");
                                style.setH(ResourceUtil.getPx(58));
                                style.setMg("0,-11,0,33");
                                header.setStyle(style);
                                HashMap<String, String> text = new HashMap<>();
                                text.put("id", "ID_TITLE");
                                // The title is kept in a field because sendCardPingback later
                                // builds its block as "card_" + title. A click pingback before the
                                // first successful insert therefore gets block "card_".
                                title = response.getData().getData().getTitle();
                                text.put("text", title);
                                header.getShow().add(text);
                                // Replaces the header with a single title item on every successful
                                // response.
                                cardInfoModel.getHeader().setItems(Collections.singletonList(header));

                                List<ItemInfoModel> items = new ArrayList<>(4);
                                for (int i = 0; i < 4; i++) {
                                    BIRecommendModel.Data.Response.RecVideosBean recVideo = recVideos.get(i);
                                    ItemStyle itemStyle = new ItemStyle();
                                    itemStyle.setName("titleout");
                                    itemStyle.setW(ResourceUtil.getPx(402));
                                    itemStyle.setH(ResourceUtil.getPx(280));
                                    itemStyle.setScale(0F);
                                    ItemInfoModel itemModel = ItemDataBuilder.buildItemModel(recVideo.getEpg(), itemStyle);
                                    LogUtils.i(TAG, "buildItemInfoModel", itemModel);
                                    items.add(itemModel);
                                }
                                cardInfoModel.getBody().setItems(items);
                                LoadTask task = new LoadTask();
                                task.engineId = channelId;
                                task.eventType = EVENT_TYPE_INSERT_CARD;
                                task.card = cardInfoModel;
                                // Hands the filled card to the UI loader as an insert-card event
                                // for the stored channel.
                                UikitEventDispatcher.getInstance().postEvent(task, false);

                                PingBackParams params = new PingBackParams();
                                params.add("t", "21").add("qtcurl", "tab_" + tabName).add("rseat", INSTANT_ADD);
                                PingBack.getInstance().postPingBackToLongYuan(params.build());
                                return;
                            }
                        }

                        // Reached for a null response, fewer than four videos, a response that
                        // could not be read, or no registered card model.
                        PingBackParams params = new PingBackParams();
                        params.add("t", "21").add("qtcurl", "tab_" + tabName).add("rseat", INSTANT_NONE);
                        PingBack.getInstance().postPingBackToLongYuan(params.build());
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // Network failures report the same "none" pingback as an empty result.
                        super.onFailure(e);
                        LogUtils.e(TAG, new Object[]{"requestFailure due to ", e});
                        PingBackParams params = new PingBackParams();
                        params.add("t", "21").add("qtcurl", "tab_" + tabName).add("rseat", INSTANT_NONE);
                        PingBack.getInstance().postPingBackToLongYuan(params.build());
                    }
                });
    }

    private String joinItems(List<String> items) {
        // Locks the passed list so that, for conplayItems, the join cannot interleave with the
        // trim in addConplayItems.
        synchronized (items) {
            StringBuilder builder = new StringBuilder();
            if (items.size() > 0) {
                for (String item : items) {
                    builder.append(item).append(",");
                }
                // Removes the trailing comma, so ["a", "b"] becomes "a,b". An empty list skips
                // this step and yields "".
                builder.deleteCharAt(builder.length() - 1);
            }
            LogUtils.i(TAG, "buildClickItems: " + builder.toString());
            return builder.toString();
        }
    }

    public void setEnterFollowPage(boolean entered) {
        LogUtils.i(TAG, "setEnterFollowPage=", entered);
        enterFollowPage = entered;
    }

    public boolean isEnterFollowPage() {
        return enterFollowPage;
    }

    public void setCardInfoModel(CardInfoModel model) {
        cardInfoModel = model;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setRecordInstant(String flag) {
        LogUtils.i(TAG, "saveRecordInstant=", flag);
        this.recordInstant = flag;
    }

    public boolean isSupportInsertCard() {
        LogUtils.i(TAG, "isSupportInsertCard=", recordInstant);
        // Only the exact string "0" enables insertion. A null or any other flag disables it.
        return "0".equals(recordInstant);
    }

    public void setClickDetainItem(boolean detain) {
        clickDetainItem = detain;
    }

    public void addClickItem(String itemId) {
        clickItems.add(itemId);
    }

    public void addConplayItems(List<String> items) {
        // Each CopyOnWriteArrayList call is atomic, but the add, clear and re-add sequence is not.
        // joinItems locks the same list, so a join never sees the list empty between clear and
        // addAll.
        synchronized (conplayItems) {
            try {
                if (items != null && items.size() > 0) {
                    conplayItems.addAll(items);
                }

                // keep only the 10 most recent items
                int overSize = conplayItems.size() - 10;

                // Trims from the front so the newest entries survive. For example, with 13 items
                // overSize is 3, so indexes 3 to 12 are kept.
                if (overSize > 0) {
                    List<String> recent = new ArrayList<>();
                    for (int i = overSize; i < conplayItems.size(); ++i) {
                        recent.add(conplayItems.get(i));
                    }
                    conplayItems.clear();
                    conplayItems.addAll(recent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVVItem(String itemId, long dtime, String cardName, int page) {
        // Stored as itemId#dtime. For example, item "123" with dtime 4500 gives "123#4500".
        vvItem = itemId + "#" + dtime;
        LogUtils.i(TAG, "setVVItem = ", vvItem);
    }

    /**
     * Clears only the history sent with the request. The follow-page flag, click index, title,
     * record flag and card model are kept.
     */
    public void reset() {
        conplayItems.clear();
        clickItems.clear();
        vvItem = "";
        clickDetainItem = false;
    }

    public boolean isAiRecommendItem(Item item) {
        try {
            // A null anywhere in the parent/model chain is caught, and the item is then reported
            // as not AI-recommended.
            return SOURCE_NAME.equals(item.getParent().getModel().getSource());
        } catch (Exception e) {
            LogUtils.e(TAG, "error due to " + e);
        }
        return false;
    }

    public void setClickIndex(byte type) {
        LogUtils.i(TAG, "setClickIndex clickIndex = ", type);

        clickIndex = type;
    }


    public byte getClickIndex() {
        return clickIndex;
    }

    public void sendCardPingback(Item item, int line, String itemList, String c1List, int cardId) {
        CardInfoModel cardInfoModel = item.getParent().getModel();
        ItemInfoModel itemInfoModel = item.getModel();
        IHomePingbackApi homePingbackApi = ModuleApiProvider.getHomePingbackApi();
        String rpage = "tab_" + homePingbackApi.getTabName();
        String block = "card_" + title;
        String resourceType = homePingbackApi.getTabResource();

        String area = "";
        String eventid = "";
        String bucket = "";
        String cardResource = "";

        final Map<String, String> pingbackMap = cardInfoModel.getBI_pingback();
        // Without a BI map, area, event id and bucket stay "". cardResource then falls back to
        // "01" below.
        if (pingbackMap != null) {
            String cardArea = pingbackMap.get("area");
            String cardEventId = pingbackMap.get("event_id");
            String cardBucket = pingbackMap.get("bucket");
            String rank = pingbackMap.get("cardname");
            cardResource = pingbackMap.get("cardType");
            // When the card has no area of its own, the tab's values are used alone. Otherwise the
            // card's values come first, comma-joined with the tab's, such as "a1,tabArea".
            if (StringUtils.isEmpty(cardArea)) {
                area = homePingbackApi.getTabArea();
                eventid = homePingbackApi.getTabEventId();
                bucket = homePingbackApi.getTabBucket();
            } else {
                area = cardArea + "," + homePingbackApi.getTabArea();
                eventid = cardEventId + "," + homePingbackApi.getTabEventId();
                bucket = cardBucket + "," + homePingbackApi.getTabBucket();
            }
        }
        String count = homePingbackApi.getTabIndex();
        // line is zero-based and the pingback is one-based, so line 0 is saved as "1".
        String lineList = String.valueOf(line + 1);
        String sessionId = cardInfoModel.getTitle();
        String cardIdText = String.valueOf(cardId);
        if (TextUtils.isEmpty(cardResource)) {
            cardResource = "01";
        }

        String picType = "";
        String titleType = "";
        JSONObject ext = null;
        if (itemInfoModel != null) {
            ext = itemInfoModel.getPingback();
            picType = SafeJsonUtils.getString(ext, "pictype", "");
        }

        if (itemInfoModel != null) {
            ext = itemInfoModel.getPingback();
            titleType = SafeJsonUtils.getString(ext, "titletype", "");
        }

        //推荐pingback
        String recPingBack = "";
        if (ext != null) {
            recPingBack = ext.getString("bi_pingback");
        }

        // Clears first so that no field from a previously clicked card survives into this
        // pingback.
        PingbackUtils2.clearBiPreference();
        PingbackUtils2.saveRPage(rpage);
        PingbackUtils2.saveBlock(block);
        PingbackUtils2.saveTabResource(resourceType);
        PingbackUtils2.saveBiArea(area);
        PingbackUtils2.saveBiEventId(eventid);
        PingbackUtils2.saveBiBucket(bucket);
        PingbackUtils2.saveCount(count);
        PingbackUtils2.saveLine("1");
        PingbackUtils2.saveCardLine("1");
        PingbackUtils2.saveAllLine("1");
        PingbackUtils2.saveBiCardRank("1");
        PingbackUtils2.saveBiItemList(itemList);
        PingbackUtils2.saveBiResourceList("1");
        PingbackUtils2.saveBiC1List(c1List);
        PingbackUtils2.saveSessionId(sessionId);
        PingbackUtils2.saveBiCardId(cardIdText);
        PingbackUtils2.saveBiCardResource(cardResource);
        PingbackUtils2.savePicType(picType);
        PingbackUtils2.saveTitleType(titleType);
        PingbackUtils2.saveBI_Pingback(recPingBack);
        PingbackUtils2.saveBiCardPostList(lineList);
        PingbackUtils2.saveColumn("");
        PingbackUtils2.saveTabId(String.valueOf(homePingbackApi.getTabId()));

    }

    private static final String TAG = "InsertCardUtils";
    private static final String INSERT_CARD_ENV = "insert_card_env";
    private static final String DEBUG_SERVER = "10.16.94.198";
    private static final String BASE_URL = "itv.tvportal.example";
    private static final String PLATFORM = "TV_CLIENT";
    private static final String RET_NUM = "4";
    private static final String AREA = "realtime_feedback";
    private static final String SOURCE_NAME = "ai_recommend_source";
    private static final String INSTANT_NONE = "0";
    private static final String INSTANT_ADD = "instant";
    private static final int EVENT_TYPE_INSERT_CARD = 34;
}
