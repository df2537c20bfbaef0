package com.norlelor.video.lib.share.pingback2;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingbackUtils2 {
    public static final String CARDLINE = "cardline";
    public static final String LINE = "line";
    public static final String BLOCK = "block";
    public static final String RPAGE = "rpage";
    public static final String TAB_RESOURCE = "tabresource";
    public static final String BI_AREA = "area";
    public static final String BI_EVENTID = "event_id";
    public static final String BI_BUCKET = "bucket";
    public static final String COUNT = "count";
    public static final String ALLLINE = "allline";
    public static final String BI_CARDRANK = "cardrank";
    public static final String BI_CARDPOSTLIST = "cardpostlist";
    public static final String BI_ITEMLIST = "itemlist";
    public static final String BI_RESOURCELIST = "resourcelist";
    public static final String BI_C1LIST = "c1list";
    /**
     * This is the preference key only. getBI_Ext1 writes the value under "session_id".
     */
    public static final String BI_SESSIONID = "sessionid";
    public static final String BI_CARDID = "cardid";
    public static final String BI_CARDRESOURCE = "cardresource";
    public static final String BI_CARDNAME = "cardname";
    /**
     * PIC_TYPE and TITLE_TYPE double as keys in each item's pingback JSON and in the preference
     * file.
     */
    public static final String PIC_TYPE = "pictype";
    public static final String TITLE_TYPE = "titletype";
    /**
     * Also read as a key inside each item's pingback JSON in getBiMaps, not only as a preference
     * key.
     */
    public static final String BI_PINGBACK = "bi_pingback";
    public static final String COLUMN = "column";
    public static final String REASONID = "reasonid";
    /**
     * Field to describe search key word.
     */
    public static final String SEARCH_WORD = "search_word";
    public static final String TAG = "Pingback2Utils";

    public static final String BI_BLOCK_TITLE = "block_title";
    /**
     * Non-empty means the next getBI_Ext1 returns "" and resets this field.
     */
    public static final String ISBICARD = "is_bi_card";
    public static final String STATIONID = "sub_station_id";
    public static final String RSEAT = "rseat";
    public static final String TAB_ID = "tab_id";
    public static final String UNITE_BI_PINGBACK = "unite_bi_pingback";

    /**
     * Returns the item's line counted over all lines of the cards placed before the given card.
     */
    public static int getLine(Page parent, Card card, Item item) {

        synchronized (parent) {
            int line = 0;
            List<Card> cardList = parent.getCards();
            int nListSize = cardList.size();
            for (int i = 0; i < nListSize; i++) {
                Card cardTemp = cardList.get(i);
                // Null cards add nothing and do not stop the loop.
                if (cardTemp == null)
                    LogUtils.w(TAG, "getLine. card==null.");
                else {
                    // Comparison is by reference. If card is not in the list, the lines of every
                    // card are summed.
                    if (card == cardTemp) {
                        break;
                    }
                    // Example: earlier cards with 2 and 3 lines and an item on line 1 give 6.
                    line += cardTemp.getAllLine();
                }
            }
            line += item.getLine();
            return line;
        }
    }

    /**
     * Returns 0 for a null item. Type 2026 reports one line more than the item's own line, e.g.
     * line 1 becomes 2.
     */
    public static int getCardLine(Item item) {
        if (item == null) {
            return 0;
        }
        int cardLine = item.getLine();

        if (item.getType() == 2026) {
            cardLine++;
        }
        return cardLine;
    }

    /**
     * Returns null when card is null or the item's line has no items. Otherwise all eight keys are
     * always present, each as a comma-joined string that may be empty. item must be non-null
     * because its line is read before any check.
     */
    public static Map<String, String> getBiMaps(Card card, Item item) {
        Map<String, String> biMaps = null;
        if (card == null) {
            return biMaps;
        }
        // Only items on the same line as the given item are collected, not the whole card.
        List<Item> items = card.getItemsByLine(item.getLine());
        if (ListUtils.isEmpty(items)) {
            Log.e(TAG, "getBiMaps: items is empty");
            return biMaps;
        }
        biMaps = new HashMap<String, String>();
        StringBuilder cardpostlistStr = new StringBuilder("");
        StringBuilder itemlistStr = new StringBuilder("");
        StringBuilder resourcelistStr = new StringBuilder("");
        StringBuilder c1listStr = new StringBuilder("");
        StringBuilder picTypeStr = new StringBuilder();
        StringBuilder titleTypeStr = new StringBuilder();
        StringBuilder biPingbackStr = new StringBuilder();
        StringBuilder reasonStr = new StringBuilder();

        for (int i = 0; i < items.size(); i++) {
            Item lineItem = items.get(i);
            ItemInfoModel itemInfo = lineItem.getModel();
            //cardpostlist START
            if (checkBiFlag(lineItem)) {
                if (cardpostlistStr.length() == 0) {
                    // Positions are 1-based within the line. If items 0 and 2 pass the flag test,
                    // the value is "1,3".
                    cardpostlistStr.append((i + 1));
                } else {
                    cardpostlistStr.append(",").append((i + 1));
                }
            }
            //cardpostlist END

            //itemlist START
            if (null != itemInfo) {
                JSONObject json = itemInfo.getData();
                if (null != json) {
                    String dataType = itemInfo.getData_type();
                    Long qipuId = SafeJsonUtils.getLong(json, "qipuId");
                    if (null != dataType) {
                        if ("standard".equals(dataType) && null != qipuId) {
                            if (getType(qipuId) == EPGData.ResourceType.VIDEO
                                    || getType(qipuId) == EPGData.ResourceType.ALBUM) {
                                if (itemlistStr.length() == 0) {
                                    itemlistStr.append(qipuId);
                                } else {
                                    itemlistStr.append(",").append(qipuId);
                                }
                            }
                        } else if ("cms".equals(dataType) && null != itemInfo.getAction()) {
                            String actionPath = itemInfo.getAction().path;
                            if (null != actionPath) {
                                if (actionPath.endsWith("tag_tv")) {
                                    // A missing tvShowName is appended by StringBuilder as the
                                    // text "null".
                                    String tvName = json.getString("tvShowName");
                                    if (itemlistStr.length() == 0) {
                                        itemlistStr.append(tvName);
                                    } else {
                                        itemlistStr.append(",").append(tvName);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // itemlist END

            //resourcelist START
            if (checkBiFlag(lineItem)) {
                CardInfoModel.BI_Item bi_Item = null;
                if (lineItem.getModel() != null && lineItem.getModel().getData() != null) {
                    bi_Item = lineItem.getModel().getData().getObject("BI_item", CardInfoModel.BI_Item.class);
                }
                if (bi_Item != null) {
                    String recSource = bi_Item.rec_source;
                    if (resourcelistStr.length() == 0) {
                        resourcelistStr.append(recSource);
                    } else {
                        resourcelistStr.append(",").append(recSource);
                    }
                } else {
                    if (resourcelistStr.length() == 0) {
                        // A flagged item without a BI_item object contributes "2", so resourcelist
                        // keeps one entry per flagged item.
                        resourcelistStr.append(String.valueOf(2));
                    } else {
                        resourcelistStr.append(",").append(String.valueOf(2));
                    }
                }
            }

            //resourcelist END

            // c1list START
            if (checkBiFlag(lineItem) && itemInfo != null) {

                JSONObject json = itemInfo.getData();
                if (json != null) {
                    String chnId = "";
                    if (json.getInteger("chnId") != null) {
                        chnId = (json.getInteger("chnId")).toString();
                    }
                    // Items without chnId are skipped. c1list can therefore be shorter than
                    // cardpostlist, and its positions need not match.
                    if (!StringUtils.isEmpty(chnId)) {
                        if (c1listStr.length() == 0) {
                            c1listStr.append(chnId);
                        } else {
                            c1listStr.append(",").append(chnId);
                        }
                    }
                }
            }

            // c1list END

            // pictype START
            if (checkBiFlag(lineItem)) {
                // getModel() is non-null here because checkBiFlag returned true only after reading
                // it. A missing key still appends "", so entries stay one per flagged item as long
                // as the pingback object exists.
                appendPingbackValue(lineItem.getModel().getPingback(), picTypeStr, PIC_TYPE);
            }
            // pictype END

            // titletype START
            if (checkBiFlag(lineItem)) {
                appendPingbackValue(lineItem.getModel().getPingback(), titleTypeStr, TITLE_TYPE);
            }
            // titletype END

            // bi_pingback START
            if (checkBiFlag(lineItem)) {
                JSONObject json = lineItem.getModel().getPingback();
                if (json != null) {
                    String bi_pingback = json.getString(BI_PINGBACK);
                    // Empty bi_pingback values are skipped, unlike pictype and titletype, so this
                    // list may have fewer entries than flagged items.
                    if (!TextUtils.isEmpty(bi_pingback)) {
                        if (biPingbackStr.length() == 0) {
                            biPingbackStr.append(bi_pingback);
                        } else {
                            biPingbackStr.append(",").append(bi_pingback);
                        }
                    }
                }
            }
            // bi_pingback END

            if (checkBiFlag(lineItem)) {
                // The reason id is read from data.BI_item.rec_reason, not from the item's pingback
                // object.
                JSONObject json = getBI_item(itemInfo);
                appendPingbackValue(json, reasonStr, "rec_reason");
            }

        }
        biMaps.put(BI_CARDPOSTLIST, cardpostlistStr.toString());
        biMaps.put(BI_ITEMLIST, itemlistStr.toString());
        biMaps.put(BI_RESOURCELIST, resourcelistStr.toString());
        biMaps.put(BI_C1LIST, c1listStr.toString());
        biMaps.put(PIC_TYPE, picTypeStr.toString());
        biMaps.put(TITLE_TYPE, titleTypeStr.toString());
        biMaps.put(BI_PINGBACK, biPingbackStr.toString());
        biMaps.put(REASONID, reasonStr.toString());
        return biMaps;
    }

    /**
     * Returns null when the model, its data or the BI_item object is missing.
     */
    public static JSONObject getBI_item(ItemInfoModel itemInfo) {
        JSONObject json = null;
        if (itemInfo != null) {
            json = itemInfo.getData();
            if (json != null) {
                json = json.getJSONObject("BI_item");
            }
        }
        return json;
    }

    /**
     * Does nothing when json is null. A missing key appends "" so the entry count is kept.
     */
    private static void appendPingbackValue(JSONObject json, StringBuilder builder, String key) {
        if (json != null) {
            String value = SafeJsonUtils.getString(json, key, "");
            if (builder.length() == 0) {
                builder.append(value);
            } else {
                builder.append(",").append(value);
            }
        }
    }

    /**
     * The index is 1-based over all items of the card, not per line as in getBiMaps. An item not
     * found in the card gives "0". The result is "" unless the card is non-null and the item
     * passes checkBiFlag.
     */
    public static String getCardPostListValueForClick(Card card, Item focusedItem) {
        String cardPostListValue = "";

        if (card != null && checkBiFlag(focusedItem)) {
            List<Item> itms = card.getItems();
            int index = itms.indexOf(focusedItem) + 1;
            LogUtils.d(TAG, ">>>>>items.size:", itms.size());
            LogUtils.d(TAG, ">>>>>items.indexOf(item)", index);

            cardPostListValue = cardPostListValue + index;
        }

        return cardPostListValue;

    }

    /**
     * Returns the card's 1-based position among its parent's cards, as a string. It returns "0"
     * when the card is not in that list, and null when card, parent or list is absent or empty.
     */
    public static String getCardRank(Card card) {
        if (null == card) {
            return null;
        }
        if (null != card.getParent()) {
            List<Card> cards = card.getParent().getCards();
            if (!ListUtils.isEmpty(cards)) {
                int index = cards.indexOf(card) + 1;

                return "" + index;
            }
        }
        return null;
    }

    /**
     * focusedItem must be non-null. The result is the qipuId or tvShowName under the same rules as
     * checkBiFlag, else "". A null tvShowName makes the result null rather than "".
     */
    public static String getItemListValueForClick(Item focusedItem) {
        String itemListValue = "";
        ItemInfoModel itemInfo = focusedItem.getModel();
        if (null != itemInfo) {
            JSONObject json = itemInfo.getData();
            if (null != json) {
                String dataType = itemInfo.getData_type();
                Long qipuId = SafeJsonUtils.getLong(json, "qipuId");
                if (null != dataType) {
                    if ("standard".equals(dataType) && null != qipuId) {
                        if (getType(qipuId) == EPGData.ResourceType.VIDEO
                                || getType(qipuId) == EPGData.ResourceType.ALBUM) {
                            itemListValue = itemListValue + qipuId;
                        }
                    } else if ("cms".equals(dataType) && null != itemInfo.getAction()) {
                        String actionPath = itemInfo.getAction().path;
                        if (null != actionPath) {
                            if (actionPath.endsWith("tag_tv")) {
                                itemListValue = json.getString("tvShowName");
                            }
                        }
                    }
                }
            }
        }
        return itemListValue;
    }


    /**
     * A flagged item without BI_item gives "2", matching getBiMaps. An unflagged item gives "".
     */
    public static String getResourceListValueForClick(Item focusedItem) {
        String resourceListValue = "";

        if (checkBiFlag(focusedItem)) {
            CardInfoModel.BI_Item bi_Item = null;
            if (focusedItem.getModel() != null && focusedItem.getModel().getData() != null) {
                bi_Item = focusedItem.getModel().getData().getObject("BI_item", CardInfoModel.BI_Item.class);
            }
            if (bi_Item != null) {
                String recSource = bi_Item.rec_source;
                resourceListValue = resourceListValue + recSource;
            } else {
                resourceListValue = resourceListValue + 2;

            }
        }
        return resourceListValue;

    }

    /**
     * Gives the chnId as a string, or "" when the item is unflagged or has no chnId.
     */
    public static String getClickC1List(Item focusedItem) {
        String c1Value = "";

        if (checkBiFlag(focusedItem)) {
            ItemInfoModel itemInfo = focusedItem.getModel();

            if (null != itemInfo) {
                JSONObject json = itemInfo.getData();

                if (json != null) {
                    String chnId = "";

                    if (json.getInteger("chnId") != null) {
                        chnId = (json.getInteger("chnId")).toString();

                    }

                    if (!TextUtils.isEmpty(chnId)) {
                        c1Value = chnId;
                    }
                }
            }
        }
        return c1Value;
    }

    /**
     * True only for a "standard" item whose qipuId types as VIDEO or ALBUM, or for a "cms" item
     * whose action path ends with "tag_tv". A null item, model, data or data type gives false. All
     * the BI list fields below depend on this test, so changing it changes every list.
     */
    public static boolean checkBiFlag(Item item) {

        if (item != null) {
            ItemInfoModel itemInfo = item.getModel();
            if (null != itemInfo) {
                JSONObject json = itemInfo.getData();
                if (null != json) {
                    String dataType = itemInfo.getData_type();
                    Long qipuId = SafeJsonUtils.getLong(json, "qipuId");
                    if (null != dataType) {
                        if ("standard".equals(dataType) && null != qipuId) {
                            if (getType(qipuId) == EPGData.ResourceType.VIDEO
                                    || getType(qipuId) == EPGData.ResourceType.ALBUM) {
                                return true;
                            }
                        } else if ("cms".equals(dataType) && null != itemInfo.getAction()) {
                            String actionPath = itemInfo.getAction().path;
                            if (null != actionPath) {
                                if (actionPath.endsWith("tag_tv")) {
                                    return true;
                                }
                            }
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * Classifies an id by its last two decimal digits; any negative id is DIY. For example 123400
     * and 123407 give VIDEO, 123401 and 123408 give ALBUM, and 123403 gives DEFAULT because 3 has
     * no case. For id >= 0 the remainder is 0..99, so the int cast cannot overflow.
     */
    public static EPGData.ResourceType getType(long id) {
        EPGData.ResourceType type = EPGData.ResourceType.DEFAULT;
        if (id < 0) {
            type = EPGData.ResourceType.DIY;
        } else {
            switch ((int) (id % 100)) {
                case 0:// Video
                case 7:
                    type = EPGData.ResourceType.VIDEO;
                    break;
                case 1:// Album
                case 8:
                    type = EPGData.ResourceType.ALBUM;
                    break;
                case 2:
                    type = EPGData.ResourceType.COLLECTION;
                    break;
                case 5:
                    type = EPGData.ResourceType.PERSON;
                    break;
                case 12:
                    type = EPGData.ResourceType.RESOURCE_GROUP;
                    break;
                case 22:
                    type = EPGData.ResourceType.LIVE_CHANNEL;
                    break;
                case 23:
                    type = EPGData.ResourceType.LIVE;
                    break;
            }
        }
        return type;
    }

    /**
     * All save and get methods share the single "BI_PINGBACK_PARAMS" preference file. A new
     * AppPreference is built on each call, so nothing is cached in this class.
     */
    public static void saveBiArea(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BI_AREA, value);

    }

    public static void saveBiEventId(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BI_EVENTID, value);

    }

    public static void saveBiBucket(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BI_BUCKET, value);

    }

    public static void saveBiCardId(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BI_CARDID, value);

    }

    public static void saveBiCardPostList(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BI_CARDPOSTLIST, value);

    }

    public static void saveBiResourceList(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BI_RESOURCELIST, value);

    }

    public static void saveBiCardRank(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BI_CARDRANK, value);

    }

    public static void saveBiItemList(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BI_ITEMLIST, value);

    }

    public static void saveBiC1List(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BI_C1LIST, value);

    }

    public static void saveBiCardName(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BI_CARDNAME, value);

    }

    public static void saveBiCardResource(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BI_CARDRESOURCE, value);

    }

    public static void saveRPage(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(RPAGE, value);

    }

    public static void saveBlock(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BLOCK, value);

    }

    public static void saveCount(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(COUNT, value);

    }

    public static void saveCardLine(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(CARDLINE, value);

    }

    public static void saveLine(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(LINE, value);

    }

    public static void saveAllLine(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(ALLLINE, value);

    }

    public static void saveSessionId(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BI_SESSIONID, value);

    }

    public static void saveTabResource(String value) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(TAB_RESOURCE, value);

    }

    public static void saveColumn(String column) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(COLUMN, column);
    }

    public static void saveRseat(String rseat) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(RSEAT, rseat);
    }

    public static void saveStationId(String id) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(STATIONID, id);
    }

    /**
     * Any non-empty value here makes the next getBI_Ext1 call return "" and clear it.
     */
    public static void saveIsbicard(String isBiCard) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(ISBICARD, isBiCard);
    }

    public static void savePicType(String picTypeValue) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(PIC_TYPE, picTypeValue);

    }

    public static void saveTitleType(String titleTypeValue) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(TITLE_TYPE, titleTypeValue);

    }

    public static void saveBI_Pingback(String BI_PingbackValue) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(BI_PINGBACK, BI_PingbackValue);
    }

    public static void saveTabId(String tabId) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(TAB_ID, tabId);
    }

    /**
     * Saves the search key word.
     */
    public static void saveSearchKeyword(String keyWord) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(SEARCH_WORD, keyWord);
    }

    /**
     * The stored text must be a JSON object string, because getBI_Ext1 parses it and merges its
     * keys.
     */
    public static void saveUniteBIPingBack(String uniteBIPingback) {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        preference.save(UNITE_BI_PINGBACK, uniteBIPingback);
    }

    /**
     * All getters here return "" for a key never saved or already cleared. Callers cannot tell
     * absent from empty.
     */
    public static String getBiCardName() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BI_CARDNAME, "");

    }

    public static String getBiCardResource() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BI_CARDRESOURCE, "");

    }

    public static String getBiC1List() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BI_C1LIST, "");

    }

    public static String getBiArea() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BI_AREA, "");

    }

    public static String getBiEventId() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BI_EVENTID, "");

    }

    public static String getBiBucket() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BI_BUCKET, "");

    }

    public static String getBiCardId() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BI_CARDID, "");

    }

    public static String getBiCardPostList() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BI_CARDPOSTLIST, "");

    }

    public static String getBiResourceList() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BI_RESOURCELIST, "");

    }

    public static String getBiCardRank() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BI_CARDRANK, "");

    }

    public static String getBiItemList() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BI_ITEMLIST, "");

    }

    public static String getRPage() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(RPAGE, "");

    }

    public static String getBlock() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BLOCK, "");

    }

    public static String getCount() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(COUNT, "");

    }

    public static String getCardLine() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(CARDLINE, "");

    }

    public static String getLine() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(LINE, "");

    }

    public static String getAllLine() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(ALLLINE, "");

    }

    public static String getBiSessionid() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BI_SESSIONID, "");

    }

    public static String getTabResource() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(TAB_RESOURCE, "");

    }

    public static String getPicType() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(PIC_TYPE, "");

    }

    public static String getTitleType() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(TITLE_TYPE, "");

    }

    public static String getBI_Pingback() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(BI_PINGBACK, "");

    }

    public static String getColumn() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(COLUMN, "");

    }

    public static String getTabId() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(TAB_ID, "");

    }

    public static String getRseat() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(RSEAT, "");
    }

    public static String getStationid() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(STATIONID, "");
    }

    public static String getIsbicard() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(ISBICARD, "");
    }

    /**
     * Returns the search key word.
     */
    public static String getSearchWord() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(SEARCH_WORD, "");
    }

    public static String getUniteBiPingback() {
        AppPreference preference = new AppPreference(AppRuntimeEnv.get().getApplicationContext(),
                "BI_PINGBACK_PARAMS");
        return preference.get(UNITE_BI_PINGBACK, "");
    }

    /**
     * Builds the BI ext1 JSON string from the stored BI parameters.
     */
    public static String getBI_Ext1(String reType) {
        // A non-empty is_bi_card value makes this call return "" and clear that flag. The flag is
        // used up by a single call, and the next call builds the full JSON again.
        if (!StringUtils.isEmpty(getIsbicard())) {
            LogUtils.i(TAG, "not BI card jump AIPlay ,return null ext1");
            saveIsbicard("");
            return "";
        }
        JSONObject json = new JSONObject();
        json.clear();

        json.put(RPAGE, getRPage());
        json.put(BLOCK, getBlock());
        json.put(TAB_RESOURCE, getTabResource());
        json.put(BI_AREA, getBiArea());
        json.put(BI_EVENTID, getBiEventId());
        json.put(BI_BUCKET, getBiBucket());
        json.put(COUNT, getCount());
        json.put(LINE, getLine());
        json.put(CARDLINE, getCardLine());
        json.put(ALLLINE, getAllLine());
        json.put(BI_CARDRANK, getBiCardRank());
        json.put(BI_CARDPOSTLIST, getBiCardPostList());
        json.put(BI_ITEMLIST, getBiItemList());
        json.put(BI_RESOURCELIST, getBiResourceList());
        json.put(BI_C1LIST, getBiC1List());
        // The JSON key is "session_id", while the preference key BI_SESSIONID is "sessionid".
        // Readers of ext1 must use the underscored name.
        json.put("session_id", getBiSessionid());
        json.put(BI_CARDID, getBiCardId());
        json.put(BI_CARDRESOURCE, getBiCardResource());
        json.put(BI_CARDNAME, getBiCardName());
        json.put(PIC_TYPE, getPicType());
        json.put(TITLE_TYPE, getTitleType());
        json.put(BI_PINGBACK, getBI_Pingback());
        json.put("restype", reType);
        json.put(COLUMN, getColumn());
        json.put(RSEAT, getRseat());
        json.put(STATIONID, getStationid());
        json.put(TAB_ID, getTabId());
        json.put(SEARCH_WORD, getSearchWord());
        // The merge runs last, so any key in the stored unite value replaces the same key written
        // above, including rpage or restype.
        mergeUniteBiPingback(json);
        return json.toJSONString();
    }

    /**
     * 如果存在整合bi统计平台数据，解析整合的bi统计平台数据，并添加到bi_ext1中
     */
    private static void mergeUniteBiPingback(JSONObject biJObj) {
        // Malformed stored text makes JSON.parseObject throw, and the exception passes out of
        // getBI_Ext1. An empty value returns before parsing, leaving the JSON unchanged.
        String value = getUniteBiPingback();
        if (TextUtils.isEmpty(value)) {
            return;
        }

        LogUtils.i(TAG, "addUniteBIPingback value is : ", value);
        JSONObject uniteBIJObj = JSON.parseObject(value);
        if (uniteBIJObj != null) {
            // putAll overwrites keys already present, so the unite values take priority over the
            // individually stored fields.
            biJObj.putAll(uniteBIJObj);
        }
    }

    /**
     * Wipes every stored BI field at once, including is_bi_card and the unite value, so the next
     * ext1 is built only from fields saved after this call.
     */
    public static void clearBiPreference() {
        LogUtils.d(TAG, ">>>>> PingbackUtils2 - clearBiPreference");
        new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "BI_PINGBACK_PARAMS").clear();
    }

    /**
     * item must be non-null. A missing BI_item or rec_reason gives "".
     */
    public static String getReasonId(Item item) {
        JSONObject json = getBI_item(item.getModel());
        return (json == null) ? "" : SafeJsonUtils.getString(json, "rec_reason", "");
    }



    /**
     * Precedence: a known app source overrides the card name. An empty result then falls back to
     * the BI block_title, then to the card title. Type 142 overrides all of these.
     */
    public static String getCardShowBlockValue(CardInfoModel cardInfoModel) {
        if (null == cardInfoModel) {
            return "";
        }
        String blockValue = cardInfoModel.getName();
        String source = cardInfoModel.getSource();
        if (TextUtils.equals("app", source)) {
            blockValue = "全部应用";
        } else if (TextUtils.equals("appStore", source)) {
            blockValue = "应用";
        } else if (TextUtils.equals("recommendedApp", source)) {
            blockValue = "应用推荐";
        }
        if (TextUtils.isEmpty(blockValue)) {
            if(cardInfoModel.getBI_pingback() != null) {
                blockValue = cardInfoModel.getBI_pingback().get(BI_BLOCK_TITLE);
            }
        }
        if (StringUtils.isEmpty(blockValue)) {
            blockValue = cardInfoModel.getTitle();
        }

        // This runs after every fallback, so type 142 always yields this value whatever the name
        // or source.
        if (cardInfoModel.getType() == 142) {
            blockValue = "slcon_recom";
        }
        return blockValue;
    }
}
