package com.norlelor.video.app.epg.pingback;

import com.norlelor.uikit.model.Advertisement;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.List;

/**
 * Inactive User business logic pingback helper.
 */
public class InactiveUserPingbackHelper {
    /**
     * True as soon as any advertisement has adType "3". A null card or an empty list gives false.
     */
    public static boolean hasInactiveUserAd(CardInfoModel model) {
        boolean hasInactiveAd = false;
        if (model == null || ListUtils.isEmpty(model.advertisement)) {
            return hasInactiveAd;
        } else {
            List<Advertisement> advertisements = model.advertisement;
            for (int index = 0; (!ListUtils.isEmpty(advertisements)) && index < advertisements.size();
                 index++) {
                Advertisement ad = advertisements.get(index);
                if ("3".equals(ad.adType)) {
                    hasInactiveAd = true;
                    return hasInactiveAd;
                }
            }
            return hasInactiveAd;
        }
    }

    /**
     * Matched by the "inactiveuser_pos" tag. A null item, null tags or an exception from the
     * lookup all give false.
     */
    public static boolean isInactiveUserItem(ItemInfoModel itemInfoModel) {
        boolean bRet = false;
        if (itemInfoModel != null) {
            try {
                if (itemInfoModel.getMyTags() != null) {
                    bRet = itemInfoModel.getMyTags().containTag("inactiveuser_pos");
                }
            } catch (Exception e) {
                LogUtils.d("InactiveUserPingbackHelper", "isInactiveUserItem:", e.getMessage());
            }
        }

        return bRet;
    }

    /**
     * Sends a showing pingback (event 0) for each tagged item. cardInfoModel must not be null.
     */
    public static void postInactiveUserPingbacks(CardInfoModel cardInfoModel) {
        if (!ListUtils.isEmpty(cardInfoModel.getBody().getItems())) {
            for (ItemInfoModel itemInfoModel : cardInfoModel.getBody().getItems()) {
                if (itemInfoModel.getMyTags() != null && itemInfoModel.getMyTags().containTag("inactiveuser_pos")) {
                    postInactiveUserPingback(0, cardInfoModel,
                            itemInfoModel);
                }
            }
        }
    }

    // eventType: 0 = showing, 1 = clicking
    public static void postInactiveUserPingback(int eventType, CardInfoModel model, ItemInfoModel itemInfoModel) {
        // A title "Hot" gives block "card_Hot". rseat is the tag value's toString, or "" when
        // unset. getMyTags must not be null here.
        String block = "card_" + model.getTitle();
        String rseat = "";
        if (itemInfoModel.getMyTags().getTag("inactiveuser_pos") != null) {
            rseat = itemInfoModel.getMyTags().getTag("inactiveuser_pos").toString();
        }
        String qtcurl = getTabName(false);
        // Showing sends t=21 with the tab name as qtcurl. Clicking sends t=20 with it as rpage
        // instead. Other eventType values send nothing.
        if (eventType == 0) {
            sendPingback("21", block, rseat, qtcurl, null);
            LogUtils.d("InactiveUserPingbackHelper", "postInactiveUserPingback: showing block=", block,
                    " rseat=", rseat);
        } else if (eventType == 1) {
            sendPingback("20", block, rseat, null, qtcurl);
            LogUtils.d("InactiveUserPingbackHelper", "postInactiveUserPingback: clicking block=", block,
                    " rseat=", rseat);
        }
    }

    /**
     * isRoot picks the second-level tab title. A title "Movies" gives "tab_Movies", and a null
     * title gives "tab_null".
     */
    protected static String getTabName(boolean isRoot) {
        String title = isRoot ? HomePingbackSender.getInstance().getSecondTabTitle() :
                HomePingbackSender.getInstance().getTabTitle();
        return "tab_" + title;
    }

    /**
     * Null values are left out of the pingback rather than sent empty.
     */
    private static void sendPingback(String t, String block, String rseat, String qtcurl, String rpage) {
        PingBackParams params = new PingBackParams();

        params.add("t", t);
        params.add("block", block);

        if (rseat != null) {
            params.add("rseat", rseat);
        }

        if (qtcurl != null) {
            params.add("qtcurl", qtcurl);
        }

        if (rpage != null) {
            params.add("rpage", rpage);
        }

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * Fixed block, with c1 and qpid sent as empty values.
     */
    public static void sendTopPromotionShowPingback(String actID) {
        LogUtils.d("InactiveUserPingbackHelper", "sendInactiveUserTopPromotionShowPingBack actID: ", actID);

        String qtcurl = getTabName(false);
        PingBackParams params = new PingBackParams();
        params.add("t", "21").add("bstp", "1").add("qtcurl", qtcurl).add("block", "top_活动投放")
                .add("rseat", actID).add("c1", "").add("qpid", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * Click counterpart: the tab name goes in rpage instead of qtcurl, and r is sent empty.
     */
    public static void sendTopPromotionClickPingback(String actID) {
        LogUtils.d("InactiveUserPingbackHelper", "sendInactiveUserTopPromotionClickPingBack actID: ", actID);

        String rpage = getTabName(false);
        PingBackParams params = new PingBackParams();
        params.add("t", "20").add("rt", "i").add("rpage", rpage).add("block", "top_活动投放")
                .add("rseat", actID).add("c1", "").add("r", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
