package com.norlelor.video.app.epg.uikit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.ui.fullscreencard.CardVideoItem;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.uikit2.data.data.Model.TransshapeItemData;
import com.norlelor.video.lib.share.utils.SafeJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 开屏卡片填充数据
 */
public class FullScreenPlayDataUtils {
    private final static String TAG = "FullScreenPlayDataUtils";

    /**
     * build后台cms配置的数据
     */
    public static void buildTransshapeItems(CardInfoModel cardInfoModel, List<TransshapeItemData> transshapeItemDatas) {
        // The list is appended to, never cleared, so it must be non-null and any earlier entries
        // stay.
        if (cardInfoModel == null) {
            return;
        }
        List<ItemInfoModel> items = cardInfoModel.getBody().getItems();
        if (ListUtils.isEmpty(items)) {
            return;
        }
        TransshapeItemData transshapeItemData;
        for (ItemInfoModel itemInfoModel : items) {
            if (itemInfoModel == null) {
                continue;
            }
            transshapeItemData = new TransshapeItemData();
            transshapeItemData.mWidth = itemInfoModel.getStyle().getW();
            transshapeItemData.mHeight = itemInfoModel.getStyle().getH();
            // An item scale of 0 or below falls back to the card body's scale.
            transshapeItemData.mScale = itemInfoModel.getStyle().getScale() > 0 ?
                    itemInfoModel.getStyle().getScale() : cardInfoModel.getBody().getStyle().getScale();
            transshapeItemData.mHorizontalImage = itemInfoModel.getCuteShowValue("ID_HORIZONTAL_IMG", "value");
            transshapeItemData.mHorizontalTopRightCornerUrl = itemInfoModel.getCuteShowValue("ID_CORNER_R_T", "value");
            transshapeItemData.mHorizontalLeftBottomDescStr = itemInfoModel.getCuteShowValue("ID_DESC_L_B", "value");
            // The left-bottom text falls back to the score. The flag is set only when the score is
            // used and non-empty, e.g. no ID_DESC_L_B and ID_SCORE "8.5" give "8.5" with the flag
            // true.
            if (TextUtils.isEmpty(transshapeItemData.mHorizontalLeftBottomDescStr)) {
                transshapeItemData.mHorizontalLeftBottomDescStr = itemInfoModel.getCuteShowValue("ID_SCORE", "value");
                if (!TextUtils.isEmpty(transshapeItemData.mHorizontalLeftBottomDescStr)) {
                    transshapeItemData.leftBottomCornerIsScore = true;
                }
            }
            transshapeItemData.mVerticalImage = itemInfoModel.getCuteShowValue("ID_VERTICAL_IMG", "value");
            // Text fields are read from "text", while image and corner fields use "value".
            transshapeItemData.mTitle = itemInfoModel.getCuteShowValue("ID_TITLE", "text");
            transshapeItemData.mScrollAndHotDes = itemInfoModel.getCuteShowValue("ID_VIDEO_SHORT_INFO", "text");
            transshapeItemData.mRecommendDes = itemInfoModel.getCuteShowValue("ID_SUB_TITLE", "text");
            transshapeItemData.mBerifDes = itemInfoModel.getCuteShowValue("ID_LONG_DESC", "text");
            transshapeItemData.mData = itemInfoModel.getData();
            transshapeItemDatas.add(transshapeItemData);
        }
    }


    /**
     * 获取播放数据：每个条目的背景视频及背景图
     */
    public static List<CardVideoItem> buildFullScreenVideoList(CardInfoModel cardInfoModel) {
        // This method never returns null. It is empty for a null card or an empty body, and it
        // holds only items whose backgroundVideo parses to an album, so its indices need not match
        // the card's items.
        List<CardVideoItem> videoItems = new ArrayList<>(10);
        if (cardInfoModel == null) {
            return videoItems;
        }
        List<ItemInfoModel> items = cardInfoModel.getBody().getItems();
        if (ListUtils.isEmpty(items)) {
            return videoItems;
        }
        for (ItemInfoModel fullItemInfo : items) {
            if (fullItemInfo == null || fullItemInfo.getData() == null) {
                continue;
            }
            Album tempAlbum = null;
            try {
                JSONObject data = fullItemInfo.getData();
                JSONObject backgroundJson = null;
                if (data != null) {
                    // 获取背景视频
                    backgroundJson = SafeJsonUtils.getJSONObject(data, "backgroundVideo", (JSONObject) null);
                }
                // 获取专辑信息
                if (backgroundJson != null) {
                    EPGData epgData = backgroundJson.toJavaObject(EPGData.class);
                    if (epgData != null) {
                        // The playable album comes from backgroundVideo, not from the item's own
                        // data.
                        tempAlbum = epgData.toAlbum();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i(TAG, "bulidFullScreenVideoList parse data to EPGData error");
                // A failed parse leaves no album, so the item is skipped below.
                tempAlbum = null;
            }
            if (tempAlbum != null) {
                CardVideoItem videoItem = new CardVideoItem();
                videoItem.setAlbum(tempAlbum);
                videoItem.setImageUrl(fullItemInfo.getCuteShowValue("ID_BG_IMG", "value"));
                videoItems.add(videoItem);
            }
        }
        return videoItems;
    }


    /**
     * 保存bi pingback数据，返回背景视频tvQid到ext1的映射
     */
    public static HashMap<String, String> buildBiPingbackMap(CardInfoModel cardInfoModel) {
        HashMap<String, String> biMap = new LinkedHashMap<>(5);
        Album tempAlbum;
        EPGData epgData;
        // These card-level values are computed once and saved unchanged for every item.
        String rSeat = "tab_"
                + HomePingbackSender.getInstance().getTabTitle();
        String rBlock = "card_" + cardInfoModel.getTitle();
        String rPageStr = HomePingbackSender.getInstance().getTabIdString();
        String rTime = cardInfoModel.getTitle();
        String rSession = String.valueOf(cardInfoModel.getId());
        if (ListUtils.isEmpty(cardInfoModel.getBody().getItems())) {
            return biMap;
        }

        List<ItemInfoModel> items = cardInfoModel.getBody().getItems();
        // The stored BI values are cleared once per card, and only when the card has items. Each
        // kept item then overwrites them before its ext1 is read.
        PingbackUtils2.clearBiPreference();
        for (int j = 0; j < items.size(); j++) {
            ItemInfoModel itemInfoModel = null;
            tempAlbum = null;
            epgData = null;
            Album backgroundAlbum = null;
            try {
                itemInfoModel = items.get(j);
                if (itemInfoModel.getData() != null) {
                    epgData = itemInfoModel.getData().toJavaObject(EPGData.class);
                    tempAlbum = epgData.toAlbum();
                    // 获取背景视频
                    JSONObject backgroundJson = SafeJsonUtils.getJSONObject(itemInfoModel.getData(), "backgroundVideo", (JSONObject) null);
                    // 获取专辑信息
                    if (backgroundJson != null) {
                        EPGData backgroundData = backgroundJson.toJavaObject(EPGData.class);
                        if (backgroundData != null) {
                            backgroundAlbum = backgroundData.toAlbum();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i(TAG, "saveBiPingbackForPlayer getItemInfoModel error");
                backgroundAlbum = null;
            }
            // An item gets an entry only when its own data parsed to an album and it also has a
            // backgroundVideo album. Any exception in the block above skips the item.
            if ((itemInfoModel == null) || (epgData == null)
                    || (tempAlbum == null) || (backgroundAlbum == null)) {
                continue;
            }
            String rSeat1;
            String rBlock1;
            String rPageStr1;
            String cardName;
            String rSession1 = "";

            Map<String, String> biPingback = cardInfoModel.getBI_pingback();
            if (biPingback != null) {
                String area = biPingback.get("area");
                String eventId = biPingback.get("event_id");
                String bucket = biPingback.get("bucket");
                // With no card-level area, only the home values are used. Otherwise each card
                // value is prefixed with a comma, e.g. area "a" and home area "h" give "a,h".
                if (StringUtils.isEmpty(area)) {
                    rSeat1 = HomePingbackSender.getInstance().getArea();
                    rBlock1 = HomePingbackSender.getInstance().getEventIdJson();
                    rPageStr1 = HomePingbackSender.getInstance().getBucket();
                } else {
                    rSeat1 = area + "," + HomePingbackSender.getInstance().getArea();
                    rBlock1 = eventId + "," + HomePingbackSender.getInstance().getEventIdJson();
                    rPageStr1 = bucket + "," + HomePingbackSender.getInstance().getBucket();
                }
                cardName = biPingback.get("cardname");
                // rSession1 stays "" when the card has no BI pingback map.
                rSession1 = biPingback.get("cardType");
            } else {
                rSeat1 = "";
                rBlock1 = "";
                rPageStr1 = "";
                cardName = "";
            }
            String rCount = HomePingbackSender.getInstance().getTabPosition();
            //iTEM_LIST
            String sameAlbumId = tempAlbum != null ? tempAlbum.qpId : "";
            //RESOURCE_LIST
            CardInfoModel.BI_Item bi_item = null;
            if (itemInfoModel != null && itemInfoModel.getData() != null) {
                bi_item = itemInfoModel.getData().getObject("BI_item", CardInfoModel.BI_Item.class);
            }
            // If the item data has no BI_item, the resource defaults to "1".
            String sameRSeat = bi_item != null ? bi_item.rec_source : "1";
            //C1
            String c1 = epgData != null ? String.valueOf(epgData.chnId) : "";
            String rClick = "";
            JSONObject pingbackjson = null;
            if (itemInfoModel != null) {
                pingbackjson = itemInfoModel.getPingback();
                rClick = SafeJsonUtils.getString(pingbackjson, "pictype", "");
            }
            String rCard = "";
            if (itemInfoModel != null) {
                pingbackjson = itemInfoModel.getPingback();
                rCard = SafeJsonUtils.getString(pingbackjson, "titletype", "");
            }

            String rPosition = "";
            if (null != pingbackjson) {
                // This uses the object from the second getPingback call, and is null when the key
                // is absent.
                rPosition = pingbackjson.getString("bi_pingback");
            }

            // The position is 1-based and counts skipped items, so it follows the item's index in
            // the card: j = 2 gives "3".
            String rPostion = String.valueOf(j + 1);
            PingbackUtils2.saveRPage(rSeat);
            PingbackUtils2.saveBlock(rBlock);
            PingbackUtils2.saveTabResource(rPageStr);
            PingbackUtils2.saveBiArea(rSeat1);
            PingbackUtils2.saveBiEventId(rBlock1);
            PingbackUtils2.saveBiBucket(rPageStr1);
            PingbackUtils2.saveCount(rCount);
            PingbackUtils2.saveBiCardName(cardName);
            PingbackUtils2.saveLine("1");
            PingbackUtils2.saveCardLine("1");
            PingbackUtils2.saveAllLine("1");
            PingbackUtils2.saveBiCardRank("1");
            PingbackUtils2.saveBiItemList(sameAlbumId);
            PingbackUtils2.saveBiResourceList(sameRSeat);
            PingbackUtils2.saveBiC1List(c1);
            PingbackUtils2.saveSessionId(rTime);
            PingbackUtils2.saveBiCardId(rSession);
            PingbackUtils2.saveBiCardResource(rSession1);
            PingbackUtils2.savePicType(rClick);
            PingbackUtils2.saveTitleType(rCard);
            PingbackUtils2.saveBI_Pingback(rPosition);
            PingbackUtils2.saveBiCardPostList(rPostion);
            PingbackUtils2.saveColumn("");
            PingbackUtils2.saveTabId(String.valueOf(HomePingbackSender.getInstance().getTabId()));
            // This is read only after every save for the current item, so those saves must stay
            // above it.
            String ext1 = PingbackUtils2.getBI_Ext1("");
            // The key is the background video's tvQid, not the item's own album. If two items
            // share a tvQid, the later ext1 replaces the earlier one, and the entry keeps its
            // first position in the LinkedHashMap.
            biMap.put(backgroundAlbum.tvQid, ext1);
        }

        return biMap;
    }

    /********************************** 开屏默认数据 ****************************************/
    /**
     * 创建默认的开屏卡片
     */
    public static List<CardVideoItem> createDefaultFullScreenCards() {
        // Each album sets only tvQid, and other fields keep their defaults. Entries 2 and 6 share
        // a tvQid, and entries 5 and 9 share an image.
        List<CardVideoItem> cards = new ArrayList<>(2);
        CardVideoItem item1 = new CardVideoItem();
        item1.setImageUrl("http://cdn.example/product/img/pictorial/2019/da4ff0f9f18074978ebbd1eab3fc784b_1920x1080.png");
        Album album1 = new Album();
        album1.tvQid = "2522096800";
        item1.setAlbum(album1);
        cards.add(item1);

        CardVideoItem item2 = new CardVideoItem();
        item2.setImageUrl("http://cdn.example/product/img/pictorial/2019/d5ff6d858b82b713c61b2a7cd1c6adb0_1920x1080.png");
        Album album2 = new Album();
        album2.tvQid = "2522042900";
        item2.setAlbum(album2);
        cards.add(item2);

        CardVideoItem item3 = new CardVideoItem();
        item3.setImageUrl("http://pic1.images.example/common/lego/20190425/7c1723000b3a4a76b012725c7675f69b.jpg");
        Album album3 = new Album();
        album3.tvQid = "2439925600";
        item3.setAlbum(album3);
        cards.add(item3);

        CardVideoItem item4 = new CardVideoItem();
        item4.setImageUrl("http://pic1.images.example/common/lego/20190531/22ab9cfe64a84ce593d9fee462c769e5.jpg");
        Album album4 = new Album();
        album4.tvQid = "2398816600";
        item4.setAlbum(album4);
        cards.add(item4);

        CardVideoItem item5 = new CardVideoItem();
        item5.setImageUrl("http://pic1.images.example/common/lego/20190601/5066483cbcae4fab990d33401e2ced39.jpg");
        Album album5 = new Album();
        album5.tvQid = "2302232100";
        item5.setAlbum(album5);
        cards.add(item5);

        CardVideoItem item6 = new CardVideoItem();
        item6.setImageUrl("http://pic3.images.example/common/lego/20190530/5c58c000857544efb431a5fde2a7bc59.jpg");
        Album album6 = new Album();
        album6.tvQid = "2522042900";
        item6.setAlbum(album6);
        cards.add(item6);

        CardVideoItem item7 = new CardVideoItem();
        item7.setImageUrl("http://pic2.images.example/common/lego/20190601/8c006b64f3ac47cd89e11b44016d9b94.jpg");
        Album album7 = new Album();
        album7.tvQid = "2576443100";
        item7.setAlbum(album7);
        cards.add(item7);

        CardVideoItem item8 = new CardVideoItem();
        item8.setImageUrl("http://pic2.images.example/common/lego/20190601/422afbb71e0a4a329bd303cf7d414043.jpg");
        Album album8 = new Album();
        album8.tvQid = "2567101800";
        item8.setAlbum(album8);
        cards.add(item8);

        CardVideoItem item9 = new CardVideoItem();
        item9.setImageUrl("http://pic1.images.example/common/lego/20190601/5066483cbcae4fab990d33401e2ced39.jpg");
        Album album9 = new Album();
        album9.tvQid = "2508226100";
        item9.setAlbum(album9);
        cards.add(item9);

        CardVideoItem item10 = new CardVideoItem();
        item10.setImageUrl("http://pic0.images.example/common/lego/20190601/460aaddd42ec4be29dd342b663ddd74e.jpg");
        Album album10 = new Album();
        album10.tvQid = "2338353800";
        item10.setAlbum(album10);
        cards.add(item10);
        return cards;
    }
}
