package com.norlelor.video.app.epg.pingback;

import android.util.Log;

import com.norlelor.tvapi.tv3.result.model.CoverModel;
import com.norlelor.tvapi.tv3.result.model.InterfaceModel;
import com.norlelor.tvapi.tv3.result.model.RespData;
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
 * Marketing business logic pingback helper.
 */
public class MarketingPingbackHelper {
    /**
     * True as soon as any advertisement has adType "2". A null card or an empty list gives false.
     */
    public static boolean hasMarketAd(CardInfoModel model) {
        boolean hasMarketAd = false;
        if (model == null || ListUtils.isEmpty(model.advertisement)) {
            return hasMarketAd;
        } else {
            List<Advertisement> advertisements = model.advertisement;
            for (int index = 0; (!ListUtils.isEmpty(advertisements)) && index < advertisements.size();
                 index++) {
                Advertisement ad = advertisements.get(index);
                if ("2".equals(ad.adType)) {
                    hasMarketAd = true;
                    return hasMarketAd;
                }
            }
            return hasMarketAd;
        }
    }

    /**
     * Matched by the "marketing_data" tag. A null item, null tags or an exception from the lookup
     * all give false.
     */
    public static boolean isMarketAdItem(ItemInfoModel itemInfoModel) {
        boolean bRet = false;
        if (itemInfoModel != null) {
            try {
                if (itemInfoModel.getMyTags() != null) {
                    bRet = itemInfoModel.getMyTags().containTag("marketing_data");
                }
            } catch (Exception e) {
                LogUtils.d("MarketingPingbackHelper", "isMarketAdItem:", e.getMessage());
            }
        }

        return bRet;
    }

    /**
     * Sends a showing pingback for each tagged item. cardInfoModel must not be null.
     */
    public static void postMarketAdShowPingbacks(CardInfoModel cardInfoModel) {
        if (!ListUtils.isEmpty(cardInfoModel.getBody().getItems())) {
            for (ItemInfoModel itemInfoModel : cardInfoModel.getBody().getItems()) {
                if (itemInfoModel.getMyTags() != null && itemInfoModel.getMyTags().containTag("marketing_data")) {
                    postMarketAdPingback(0, itemInfoModel);
                }
            }
        }
    }

    // eventType: 0 = showing, 1 = clicking
    public static void postMarketAdPingback(int eventType, ItemInfoModel itemInfoModel) {
        if (itemInfoModel.getMyTags().containTag("marketing_data")) {
            Object tagObj = itemInfoModel.getMyTags().getTag("marketing_data");
            if (tagObj != null && tagObj instanceof InterfaceModel) {
                InterfaceModel interfaceModel = (InterfaceModel) tagObj;
                String interfaceCode = interfaceModel.interfaceCode;
                String strategyCode = "";
                String coverCode = "";
                RespData respData = null;
                if (interfaceModel.interfaceData != null) {
                    respData = interfaceModel.interfaceData.respData;
                }
                if (respData != null) {
                    strategyCode = respData.strategyCode;
                    if (!ListUtils.isEmpty(respData.covers)) {
                        CoverModel coverModel = respData.covers.get(0);
                        coverCode = coverModel != null ? coverModel.code : "";
                    }
                }
                // Shared prefix, not sent as rpage itself. Codes "A", "S" and "C" give block
                // "A_S_C_block" and rseat "A_S_C_rseat". A null code appears as "null".
                String rpage = interfaceCode + "_" + strategyCode + "_" + coverCode + "_";
                String block = rpage + "block";
                String rseat = rpage + "rseat";
                String qtcurl = getTabName(false);
                // Showing omits rseat. Clicking sends rseat, with the tab name as rpage.
                if (eventType == 0) {
                    sendPingback("21", block, null, qtcurl, null);
                    Log.d("MarketingPingbackHelper", "postMarketAdPingback: market ad showing block=" + block +
                            " rseat=" + rseat);
                } else if (eventType == 1) {
                    sendPingback("20", block, rseat, null, qtcurl);
                    Log.d("MarketingPingbackHelper", "postMarketAdPingback: market ad clicking block=" + block +
                            " rseat=" + rseat);
                }
            }
        }
    }

    /**
     * isRoot picks the second-level tab title. A title "Movies" gives "tab_Movies".
     */
    protected static String getTabName(boolean isRoot) {
        String title = isRoot ? HomePingbackSender.getInstance().getSecondTabTitle() :
                HomePingbackSender.getInstance().getTabTitle();
        return "tab_" + title;
    }

    /**
     * Every marketing pingback carries fixed bstp "56" and mcnt "qiyue_interact". Null values are
     * left out.
     */
    private static void sendPingback(String t, String block, String rseat, String qtcurl, String rpage) {
        PingBackParams params = new PingBackParams();

        params.add("t", t);
        params.add("bstp", "56");
        params.add("mcnt", "qiyue_interact");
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
}
