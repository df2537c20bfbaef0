package com.norlelor.video.lib.share.uikit2.data.data.processor;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.CardBody;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.CardStyle;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.CarouselHistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.multiscreen.MultiScreenControl;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.cache.CardCache;
import com.norlelor.video.lib.share.uikit2.data.data.Model.SettingConfig;
import com.norlelor.video.lib.share.uikit2.data.data.Model.SettingModel;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.AlbumTextFiller;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.CornerBuildTool;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.ImageItemFiller;
import com.norlelor.video.lib.share.uikit2.data.data.processor.Item.ItemInfoFiller;
import com.norlelor.video.lib.share.uikit2.utils.UikitModelTransformer;
import com.norlelor.video.lib.share.utils.JsonAssetUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that fill card models from settings and history. Most build methods change the
 * given card in place and return that same card.
 */
public class CardInfoBuildTool {
    private static final String TAG = "CardInfoBuildTool";

    /**
     * Fills non-null items in order, one non-null setting model per item. Null or filtered entries
     * are skipped without using up an item. When models run out, the remaining items keep their
     * template content. A null card or array is returned unchanged.
     */
    private static CardInfoModel buildSettingCard(CardInfoModel cardInfoModel, SettingModel[] settingModels) {
        Log.d(TAG, "buildSettingCard...");
        if (cardInfoModel == null || settingModels == null) {
            return cardInfoModel;
        }

        int length = settingModels.length;
        // The array length counts null and filtered entries too, so the trimmed list can still be
        // longer than the models that actually get used.
        limitItems(cardInfoModel, length);

        List<ItemInfoModel> itemInfoModels = cardInfoModel.getBody().getItems();
        if(ListUtils.isEmpty(itemInfoModels)) {
            return cardInfoModel;
        }

        int position = 0;
        for (ItemInfoModel itemInfoModel : itemInfoModels) {
            if (itemInfoModel == null) {
                continue;
            }

            SettingModel settingModel = null;
            // position is kept across items, so each setting model fills at most one item. For
            // example, models [A, null, B] with two items fill the items with A and B.
            while(position < length) {
                settingModel = settingModels[position++];

                //skip the multi-screen entry when multi-screen is not supported
                if (settingModel != null && settingModel.type == 240 && !MultiScreenControl.isSupported()) {
                    Log.d("ItemFilter", "不支持多屏");
                    settingModel = null;
                    continue;
                }

                //skip type 230 unless the build supports customer
                if (!Project.getInstance().getBuild().isSupportCustomer() && settingModel != null && settingModel.type == 230) {
                    settingModel = null;
                    continue;
                }

                if (settingModel != null) {
                    break;
                }
            }

            //no setting model left
            if (settingModel == null) {
                break;
            }

            ItemInfoFiller.fillFromSetting(itemInfoModel, settingModel);
        }

        return cardInfoModel;
    }

    /**
     * fill data to carousel card
     */
    public static CardInfoModel buildCarouselCard(CardInfoModel cardInfoModel) {
        if(cardInfoModel == null) {
            return cardInfoModel;
        }

        // The local data is loaded before the list is read, so the list comes from what was just
        // loaded.
        GetInterfaceTools.getICarouselHistoryCacheManager().loadLocalData();
        List<CarouselHistoryInfo> channelInfoList = GetInterfaceTools.getICarouselHistoryCacheManager().getChannelInfoList();
        int size = ListUtils.getCount(channelInfoList);
        Log.d(TAG, "channelInfoList size = " + size);

        List<ItemInfoModel> itemInfoModels = cardInfoModel.getBody().getItems();
        if(ListUtils.isEmpty(itemInfoModels)) {
            return cardInfoModel;
        }

        // Passing null exempts no type, so every item is cleared. Items beyond the history count
        // end up blank instead of keeping old content.
        resetItemsExcludingTypes(itemInfoModels, null);

        int position = 0;
        for (ItemInfoModel itemInfoModel : itemInfoModels) {
            if(itemInfoModel == null) {
                continue;
            }

            CarouselHistoryInfo historyInfo = null;
            while(position < size) {
                historyInfo = channelInfoList.get(position++);
                if (historyInfo != null) {
                    break;
                }
            }

            //we run out historyinfo
            if (historyInfo == null) {
                break;
            }

            ItemInfoFiller.fillFromCarouselHistory(itemInfoModel, historyInfo);
        }

        return cardInfoModel;
    }

    /**
     * The order matters. The all-entry item is placed first. Then every other item is cleared, and
     * then history fills the items in front of it. With an empty item list the card is returned
     * untouched.
     */
    public static CardInfoModel buildRecordInfoCard(CardInfoModel cardInfoModel) {
        if (cardInfoModel == null) {
            Log.d(TAG, "record cardInfoModel = null");
            return cardInfoModel;
        }

        if (ListUtils.getCount(cardInfoModel.getBody().getItems()) <= 0) {
            return cardInfoModel;
        }

        // At most 5 entries are requested. setHistoryAction treats exactly 5 as a full list.
        List<HistoryInfo> historyInfos = GetInterfaceTools.getIHistoryCacheManager().getLatestVideoHistory(5);
        int size = ListUtils.getCount(historyInfos);
        LogUtils.d(TAG, "buildRecordInfoCard, record size = ", size);
        placeRecordItem(cardInfoModel.getBody().getItems(), size);
        // Type 2009 is exempt so the action that placeRecordItem just set on the all-entry item
        // survives.
        resetItemsExcludingTypes(cardInfoModel.getBody().getItems(), new int[] {2009});
        fillItemsWithHistory(historyInfos, size, cardInfoModel.getBody().getItems());

        return cardInfoModel;
    }

    /**
     * Clears every non-null item whose type is not in types. A null or empty types array clears
     * all items.
     */
    private static void resetItemsExcludingTypes(List<ItemInfoModel> items, int[] types) {
        if(ListUtils.isEmpty(items)) {
            return;
        }

        for(ItemInfoModel itemInfoModel : items) {
            if (itemInfoModel == null || containsType(types, itemInfoModel.getType())) {
                continue;
            }

            resetItem(itemInfoModel);
        }
    }

    /**
     * Returns false for a null or empty array.
     */
    private static boolean containsType(int[] types, int type) {
        boolean contains = false;

        if(types != null && types.length > 0) {
            for(int t : types) {
                if(t == type) {
                    contains = true;
                    break;
                }
            }
        }

        return contains;
    }

    /**
     * Sets type to 0 and drops action and data. The show list is cleared in place, so getShow()
     * must not return null.
     */
    private static void resetItem(ItemInfoModel itemInfoModel) {
        if(itemInfoModel == null) {
            return;
        }

        itemInfoModel.setType(0);
        itemInfoModel.setAction(null);
        itemInfoModel.setData(null);
        itemInfoModel.getShow().clear();
    }

    /**
     * Pairs non-null items with non-null history entries in list order and stops at the first item
     * left without one. size must not exceed the list's length, and 0 fills nothing.
     */
    private static void fillItemsWithHistory(List<HistoryInfo> historyInfos, int size, List<ItemInfoModel> items) {
        if(ListUtils.isEmpty(items)) {
            return;
        }

        int position = 0;
        for(ItemInfoModel itemInfoModel : items) {
            if(itemInfoModel == null) {
                continue;
            }

            HistoryInfo historyInfo = null;
            while(position < size) {
                historyInfo = historyInfos.get(position++);
                if (historyInfo != null) {
                    break;
                }
            }

            //we run out historyinfo
            if (historyInfo == null) {
                break;
            }

            ItemInfoFiller.fillFromHistory(itemInfoModel, historyInfo);

        }
    }

    /**
     * just place the item, do not set its historyinfo
     */
    private static void placeRecordItem(List<ItemInfoModel> items, int size) {
        // Only the first type 2009 item is taken as the all-entry node. Any later ones stay where
        // they are.
        if(size < 0) {
            return;
        }

        //all_entry_item node
        ItemInfoModel historyAllEntry = null;
        List<ItemInfoModel> foundInItems = null;
        if(!ListUtils.isEmpty(items)) {
            for(ItemInfoModel itemInfoModel : items) {
                if(itemInfoModel == null) {
                    continue;
                }

                if(itemInfoModel.getType() == 2009) {
                    historyAllEntry = itemInfoModel;
                    foundInItems = items;
                    break;
                }
            }
        }

        //remove previous all entry node
        if(historyAllEntry != null) {
            if (!ListUtils.isEmpty(items)) {
                items.remove(historyAllEntry);
            }
        } else {
            //we should create node
            historyAllEntry = createEmptyItem(items);
        }

        setHistoryAction(historyAllEntry, size);
        //place the all entry node after the history items if the list is long enough,
        //otherwise put an existing entry at the head and drop a newly created one
        int count = ListUtils.getCount(items);
        int position = 0;
        // This holds when count > size. For example, with 6 items left after removal and size 3,
        // the entry goes to index 3, right after the three items that will take history. With 2
        // items and size 5, an existing entry goes back to index 0, and a created one is never
        // added because foundInItems is null.
        if(position + count >= size + 1) {
            position = size;
        } else {
            items = foundInItems;
        }

        count += position;

        //add previous all entry node
        if (!ListUtils.isEmpty(items)) {
            items.add(position, historyAllEntry);
        }
    }

    /**
     * The top-left corner is always removed. With exactly 5 history entries and a login required,
     * the item becomes a login jump. Otherwise it opens the history page.
     */
    private static void setHistoryAction(ItemInfoModel itemInfoModel, int size) {
        if(itemInfoModel == null) {
            return;
        }

        itemInfoModel.removeCuteShow("ID_CORNER_L_T_1");
        if(size == 5 && CornerBuildTool.isLoginRequired(itemInfoModel)) {
            itemInfoModel.setAction(ActionFactory.createLoginAction());
            itemInfoModel.setData(ActionFactory.createLoginJumpData("allmyhis", 3));
        } else {
            itemInfoModel.setAction(ActionFactory.createHistoryPageAction());
        }
    }

    /**
     * The new item is not inserted into items here. placeRecordItem decides whether it is added.
     */
    private static ItemInfoModel createEmptyItem(List<ItemInfoModel> items) {
        ItemInfoModel itemInfoModel = new ItemInfoModel();
        ItemInfoFiller.fillHistoryAllEntry(items, itemInfoModel);

        return itemInfoModel;
    }

    /**
     * Returns null when the asset is missing or does not parse as a JSON object. The string is
     * parsed twice: once to check it and once into the model, which is transformed before it is
     * filled.
     */
    public static CardInfoModel buildDefaultSettingCard() {
        String json = JsonAssetUtils.readAssetFile("uikit2.0/cardlayout_v2.json");
        if (JsonAssetUtils.parseJsonObject(json) == null) {
            LogUtils.i("CardInfoBuildTool", "buildDefaultSettingCard jsonObject = null");
            return null;
        }

        CardInfoModel cardInfoModel = JSONObject.parseObject(json, CardInfoModel.class);
        UikitModelTransformer.transformCard(cardInfoModel);
        return buildSettingCard(cardInfoModel, SettingConfig.getDefaultSettingModels());
    }

    /**
     * Trims only when no_limit is 1 and count is below the item count. subList returns a view
     * backed by the old list, so changing the old list's structure afterwards invalidates the new
     * one.
     */
    private static void limitItems(CardInfoModel cardInfoModel, int count) {
        if(cardInfoModel.getBody().getNo_limit() == 1 && count < cardInfoModel.getBody().getItems().size()) {
           List<ItemInfoModel> newlimitlist = cardInfoModel.getBody().getItems().subList(0, count);
           cardInfoModel.getBody().setItems(newlimitlist);
        }
    }

    /**
     * Builds a new card from the cached copy of element. It holds up to 3 history items from
     * channel id 15, followed by cached items that do not repeat those albums, capped at 4 items
     * in total. It returns an empty new card when there is no history or no matching history.
     */
    public static CardInfoModel buildChildRecordInfoCard(CardInfoModel element) {
        CardInfoModel ret = element;
        if (element == null) {
            return ret;
        }
        synchronized (element) {
            if (element == null) {
                return ret;
            }

            CardInfoModel cardInfoModel = CardCache.findCard(element);
            // At least 4 cached items are needed, because indexes 0 to 2 supply styles for history
            // items and index 3 is read below.
            if (cardInfoModel == null || ListUtils.isEmpty(cardInfoModel.getBody().getItems())
                    || ListUtils.isEmpty(cardInfoModel.getBody().getItems())
                    || ListUtils.getCount(cardInfoModel.getBody().getItems()) < 4) {
                return ret;
            }

            // Up to 200 latest entries are scanned so that as many as 3 matching ones can be
            // found.
            List<HistoryInfo> historyInfos = GetInterfaceTools.getIHistoryCacheManager().getLatestVideoHistory(200);
            int size = ListUtils.getCount(historyInfos);

            LogUtils.d(TAG, "buildChildRecordInfoCard, record size = ", size);

            if (size == 0) {
                return new CardInfoModel();
            }

            List<HistoryInfo> childrenHistoryInfo = new ArrayList<HistoryInfo>(3);

            if (!ListUtils.isEmpty(historyInfos)) {
                int realSize = 0;
                HistoryInfo historyInfo = null;
                for (int i = 0; i < size; i++) {
                    historyInfo = historyInfos.get(i);
                    if (historyInfo.getAlbum().chnId == 15 && realSize < 3) {
                        childrenHistoryInfo.add(historyInfo);
                        realSize++;
                    }

                    if (realSize >= 3) {
                        break;
                    }
                }
            }

            if (childrenHistoryInfo.size() == 0) {
                return new CardInfoModel();
            }

            ret = new CardInfoModel();

            copyCardInfo(cardInfoModel, ret);

            // NOTE replace item info.
            ItemInfoModel itemInfoModel = null;
            JSONObject styleJson = null;
            List<ItemInfoModel> srcItems = new ArrayList<ItemInfoModel>(1);
            List<ItemInfoModel> targetLists = cardInfoModel.getBody().getItems();
            srcItems = new ArrayList<ItemInfoModel>(4);

            Album album = null;
            int copyNum = childrenHistoryInfo.size();

            for (int i = 0; i < copyNum; i++) {
                itemInfoModel = targetLists.get(i);
                ItemInfoModel newItemInfoModel = new ItemInfoModel();
                HistoryInfo historyInfo = childrenHistoryInfo.get(i);
                album = historyInfo.getAlbum();

                // The cached item at the same index supplies the style for the history item that
                // replaces it.
                itemInfoModel.copyStyleInfo(newItemInfoModel);

                String uri = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._480_270, album.pic);
                ImageItemFiller.fillImage(uri, newItemInfoModel);
                AlbumTextFiller.fillSubtitle(album, newItemInfoModel);
                CornerBuildTool.buildCorner(AlbumChannelLabeler.getLabel(album), newItemInfoModel);

                newItemInfoModel.setAction(ActionFactory.createHistoryToPlayAction(album));
                newItemInfoModel.setData(ActionFactory.createHistoryJumpData(album));
                newItemInfoModel.setType(201);
                newItemInfoModel.setData_type("record");
                newItemInfoModel.setStyle(itemInfoModel.getStyle());

                // NOTE special show id
                HashMap<String, String> showSet = new HashMap<String, String>();
                showSet.put("key_source", "history");
                showSet.put("id", "special_data");

                newItemInfoModel.addCuteShow(showSet);

                srcItems.add(newItemInfoModel);
            }

            // NOTE add feeds item.
            boolean sameItem = false;
            EPGData epgData;
            int realItemNum = 3;

            List<ItemInfoModel> childItems = cardInfoModel.getBody().getItems();
            // The loop runs while copyNum is at most 3, so at most 4 items are produced. Once 3
            // items are present, the next candidate is always index 3. For example, with 1 history
            // item the result is history, item 0, item 1, item 3. With 3 history items it is those
            // 3 plus item 3.
            for (int i = 0; i < childItems.size() && copyNum <= realItemNum; i++) {
                ItemInfoModel item = null;
                if (copyNum == realItemNum) {
                    item = childItems.get(3);
                } else {
                    item = childItems.get(i);
                }

                // NOTE compare item by id
                sameItem = false;
                // A cached item whose data qipuId equals a chosen album's qpId is dropped, so the
                // same album does not show twice.
                if (copyNum > 0) {
                    for (HistoryInfo historyInfo : childrenHistoryInfo) {
                        styleJson = item.getData();
                        if (styleJson != null) {
                            epgData = styleJson.toJavaObject(EPGData.class);
                            if (epgData != null) {
                                if (historyInfo.getAlbum().qpId.equals(String.valueOf(epgData.qipuId))) {
                                    sameItem = true;

                                    LogUtils.d(TAG, "item id", epgData.qipuId, " filter");
                                    break;
                                }
                            }
                        }
                    }
                }

                if (!sameItem) {
                    itemInfoModel = new ItemInfoModel();

                    item.copyStyleInfo(itemInfoModel);

                    List<HashMap<String, String>> showMap = item.getShow();

                    // New list and new maps, so adding or removing keys on the new item leaves the
                    // cached item's show maps untouched.
                    List<HashMap<String, String>> newShows = new ArrayList<HashMap<String, String>>();
                    if (!ListUtils.isEmpty(showMap)) {
                        for (int j = 0; j < showMap.size(); j++) {
                            newShows.add(new HashMap<String, String>(showMap.get(j)));
                        }
                    }

                    itemInfoModel.setShow(newShows);
                    itemInfoModel.setAction(item.getAction().clone());
                    itemInfoModel.setData(item.getData() == null ? null : (JSONObject) item.getData().clone());
                    itemInfoModel.setData_type(item.getData_type());
                    itemInfoModel.setStyle(item.getStyle());

                    srcItems.add(itemInfoModel);

                    copyNum += 1;
                }
            }

            LogUtils.d(TAG, "new Item list size ", srcItems.size());
            ret.getBody().setItems(srcItems);

            return ret;
        }
    }

    private static void copyCardInfo(CardInfoModel src, CardInfoModel target) {
        target.setType(src.getType());
        target.getBody().getStyle().setW(src.getBody().getStyle().getW());

        target.getBody().getStyle().setSpace_v(src.getBody().getStyle().getSpace_v());
        target.getBody().getStyle().setSpace_h(src.getBody().getStyle().getSpace_h());
        target.getBody().setNo_limit(src.getBody().getNo_limit());
        target.getBody().getStyle().setScale(src.getBody().getStyle().getScale());

        target.setId(src.getId());

        target.setResource_id(src.getResource_id());
        target.setLayout_id(src.getLayout_id());
        target.setUtime(src.getUtime());
        target.setName(src.getName());

        target.setTitle(src.getTitle());
        target.setTitle_tips(src.getTitle_tips());
        target.setSource(src.getSource());
        target.setBackground(src.getBackground());

        target.setSourceData(src.getSourceData());

        target.setHeader(src.getHeader().clone());
        target.setBody(src.getBody().clone());
    }

    /**
     * Builds a list card with source "rescontainer" and a fixed id and type. Pixel sizes are
     * scaled through ResourceUtil.getPx.
     */
    public static CardInfoModel createRescontainerCard() {
        CardInfoModel cardInfoModel = new CardInfoModel();
        cardInfoModel.setNeedModify(true);
        cardInfoModel.setType(140);
        cardInfoModel.setBody(new CardBody());
        cardInfoModel.getBody().getStyle().setScale(1.00f);
        cardInfoModel.setSource("rescontainer");
        cardInfoModel.getBody().getStyle().setSpace_v(ResourceUtil.getPx(48));
        cardInfoModel.getBody().getStyle().setW(ResourceUtil.getPx(1920));
        cardInfoModel.setId(6666);
        cardInfoModel.getBody().setNo_limit(0);
        cardInfoModel.getBody().getStyle().setSpace_h(ResourceUtil.getPx(48));
        cardInfoModel.getBody().getStyle().setLayout("list");
        int width = ResourceUtil.getPx(84);
        cardInfoModel.getBody().getStyle().setPd_l(width);
        cardInfoModel.getBody().getStyle().setPd_r(width);
        cardInfoModel.getBody().getStyle().setMg_b(ResourceUtil.getPx(60));
        return cardInfoModel;
    }

    /**
     * Replaces all body items with one type 2028 item named "titlecenter". cardInfoModel must not
     * be null.
     */
    public static void addTitleCenterItem(CardInfoModel cardInfoModel) {
        List<ItemInfoModel> srcItems = new ArrayList<ItemInfoModel>(1);
        srcItems = new ArrayList<ItemInfoModel>(1);

        ItemInfoModel newItemInfoModel = new ItemInfoModel();

        newItemInfoModel.getStyle().setH(ResourceUtil.getPx(743));
        newItemInfoModel.getStyle().setScale(1.0f);
        newItemInfoModel.setType(2028);
        newItemInfoModel.getStyle().setW(ResourceUtil.getPx(1752));
        newItemInfoModel.getStyle().setName("titlecenter");
        srcItems.add(newItemInfoModel);

        cardInfoModel.getBody().setItems(srcItems);
    }

    /**
     * Build ai recommendation card
     */
    public static CardInfoModel createAiRecommendCard() {
        CardInfoModel cardInfoModel = new CardInfoModel();

        cardInfoModel.setType(101);
        cardInfoModel.setId(1073741823);
        cardInfoModel.setSource("ai_recommend_source");

        CardStyle headerStyle = new CardStyle();
        headerStyle.setLayout("list");
        headerStyle.setOrientation("vertical");
        cardInfoModel.getHeader().setStyle(headerStyle);

        CardStyle bodyStyle = new CardStyle();
        int spaceHPx = ResourceUtil.getPx(48);
        int screenXsize = ResourceUtil.getPx(1920);

        // pd and mg are four comma-separated values. column "4" matches the four placeholder items
        // added below.
        bodyStyle.setPd("84,0,84,0");
        bodyStyle.setMg("0,0,0,60");
        bodyStyle.setScale(1.22f);
        bodyStyle.setSpace_v(0);
        bodyStyle.setSpace_h(spaceHPx);
        bodyStyle.setW(screenXsize);
        bodyStyle.setLayout("grid");
        bodyStyle.setColumn("4");

        cardInfoModel.getBody().setStyle(bodyStyle);

        // Four empty placeholder items, one per grid column. They are not filled here.
        for (int i = 0; i < 4; i++) {
            ItemInfoModel item = new ItemInfoModel();
            cardInfoModel.getBody().getItems().add(item);
        }

        return cardInfoModel;
    }
}
