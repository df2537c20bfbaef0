package com.norlelor.video.lib.share.uikit2.loader.data;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.DomainPrefixUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.AdsConstants;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.loader.CardsCallback;
import com.norvabex.ads.AdsClient;
import com.norvabex.ads.CupidAd;
import com.norvabex.ads.CupidAdSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Turns an azt ad response into banner models; fetchBannerAd wraps one of them in a single-item
 * card.
 */
public class BannerAdRequest
{
    public static interface AdFailureCallback {
        public void onAdFailed(String adKey, int resultId);
    }
    
    /**
     * Ends in resultCallback.onSuccess with one card or in onFail; any exception also leads to
     * onFail.
     */
    public static void fetchBannerAd(final String adKey, String aztId, int channelId, final long timestamp, final int pageIndex, LoaderSetting setting, final CardsCallback resultCallback)
    {
        Log.d("uikit2/BannerAdRequest", "azt-" + aztId + ", channelid-" + channelId);
        // A non-positive channelId is sent as an empty string, so 0 gives "".
        String channelIdString = channelId > 0 ? String.valueOf(channelId) : "";

        int itemCount = 0;
        try {
            long startTime = SystemClock.elapsedRealtime();
            AdsClient adsClient = AdsClientUtils.getInstance();
            String adKeyword = "";
            String adEpisode = "";
            // Without a setting, the keyword and episode stay empty strings.
            if (setting != null) {
                adKeyword = setting.getTitle();
                adEpisode = setting.getSubtitle();
            }
            String adString = GetInterfaceTools.getIAdApi().fetchAztAd(aztId, channelIdString, adKeyword, adEpisode);
            // This callback fires for each slot with no ads and again when no slot exists, so one
            // fetch can report several failures under the same adKey.
            List<BannerAd> adList = parseBannerAds(adsClient, adString, aztId, new AdFailureCallback() {
                @Override
                public void onAdFailed(String azt, int resultId) {
                    reportErrorAd(azt, timestamp, pageIndex, adKey, resultId);
                }
            }, false);
            if (adList != null && adList.size() > 0)
            {
            	LogUtils.d("uikit2/BannerAdRequest", new Object[] { "banner list = ", Integer.valueOf(adList.size()) });
            	List<CardInfoModel> cardlist = new ArrayList(1);
            	CardInfoModel cardInfo = new CardInfoModel();
                List<ItemInfoModel> list = new ArrayList(1);
                ItemInfoModel itemInfo = new ItemInfoModel();
                List<HashMap<String, String>> show = itemInfo.getShow();
                // Only the first parsed banner is shown, even when several slots produced one.
                BannerAd adEntry = adList.get(0);
                HashMap<String, String> imageEntry = new HashMap(2);
                imageEntry.put("id", "ID_IMAGE");
                imageEntry.put("value", adEntry.imageUrl);
                show.add(imageEntry);
                HashMap<String, String> titleEntry = new HashMap(2);
                titleEntry.put("id", "ID_TITLE");
                titleEntry.put("text", adEntry.title);
                show.add(titleEntry);
                // The corner badge entry is added only when the creative asked for it.
                if (adEntry.needAdBadge) {
                    HashMap<String, String> cornerEntry = new HashMap(2);
                    cornerEntry.put("id", "ID_CORNER_L_T");
                    cornerEntry.put("value", "share_corner_focus_image_ad");
                    show.add(cornerEntry);
                }
                itemInfo.setAction(buildClickAction(adEntry));
                // The whole BannerAd is attached as JSON item data next to the show entries.
                JSONObject adJson = (JSONObject)JSON.toJSON(adEntry);
                if (adJson != null) {
                    LogUtils.d("uikit2/BannerAdRequest", "ad data-", adJson.toJSONString());
                }
                itemInfo.setData(adJson);
                list.add(itemInfo);
                cardInfo.getBody().setItems(list);
                cardlist.add(cardInfo);
                resultCallback.onSuccess(cardlist, null);
                // itemCount feeds the pingback: 1 after success, 0 after onFail.
                itemCount = 1;
            } else {
                resultCallback.onFail();
            }
            // The duration is elapsed-realtime milliseconds cast to int. No pingback is sent if an
            // exception is thrown before this line.
            AdsClientUtils.sendAdRequestPingback(aztId, itemCount, (int)(SystemClock.elapsedRealtime() - startTime));
        } catch (Exception e) {
            resultCallback.onFail();
            Log.e("uikit2/BannerAdRequest", "fetchBannerAdData, Exception :" + e);
        } 
    }
    
    /**
     * Every path ends in "?item_type=ad" after a route prefix chosen by click type.
     */
    public static Action buildClickAction(BannerAd ad)
    {
    	Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        String adClickType = ad.adClickType;
        // An empty click-through URL or the NONE type gives the bare path with no route, whatever
        // else is set. Comparing the constant first tolerates a null type in this check.
        if ((StringUtils.isEmpty(ad.clickThroughInfo)) || (AdsConstants.AdClickType.NONE.getValue().equals(adClickType))) {
            action.path = "?item_type=ad";
            LogUtils.d("uikit2/BannerAdRequest", new Object[] { "azt-", ad.azt, ", path-", action.path });
        } else if (adClickType.equals(AdsConstants.AdClickType.H5.getValue())) {    //H5
            action.path = ("web_common" + "?item_type=ad");
            LogUtils.d("uikit2/BannerAdRequest", new Object[] { "azt-", ad.azt, ", path-", action.path });
        } else if (adClickType.equals(AdsConstants.AdClickType.PLAY_LIST.getValue())) { //订阅
            action.path = ("web_subject" + "?item_type=ad");
            LogUtils.d("uikit2/BannerAdRequest", new Object[] { "azt-", ad.azt, ", path-", action.path });
        } else if (adClickType.equals(AdsConstants.AdClickType.VIDEO.getValue())) { //Video
            action.path = ("player" + "?item_type=ad");
            LogUtils.d("uikit2/BannerAdRequest", new Object[] { "azt-", ad.azt, ", path-", action.path });
        } else if (adClickType.equals(AdsConstants.AdClickType.CAROUSEL.getValue())) {    //直播
            action.path = ("player/live_channel" + "?item_type=ad");
            LogUtils.d("uikit2/BannerAdRequest", new Object[] { "azt-", ad.azt, ", path-", action.path });
        } else if (adClickType.equals(AdsConstants.AdClickType.IMAGE.getValue())) { //大图
            action.path = ("ad_image" + "?item_type=ad");
            LogUtils.d("uikit2/BannerAdRequest", new Object[] { "azt-", ad.azt, ", path-", action.path });
        } else {
            action.path = "?item_type=ad";
            LogUtils.d("uikit2/BannerAdRequest", new Object[] { "azt-", ad.azt, ", path-", action.path });
        }
    
        return action;
    }
    

    /**
     * Never returns null. When parsing fails the list is empty; an exception mid-loop returns the
     * banners collected so far.
     */
    public static List<BannerAd> parseBannerAds(final AdsClient adsClient, String asJsonStr, String azt, AdFailureCallback failureCallback, boolean isMobile)
    {
        List<BannerAd> bannerList = new ArrayList<BannerAd>();
        try {
            // The passport id and the optional domain prefix go to the SDK before the ad data is
            // handed to the client.
            final Map<String, Object> sdkStatus = new HashMap<String, Object>();
            sdkStatus.put("passportId", GetInterfaceTools.getIGalaAccountManager().getUID());
            if (Project.getInstance().getBuild().needDomainPrefix()) {
                sdkStatus.put("iptvDomainPrefix", DomainPrefixUtils.getDomainPrefix());
            }
            adsClient.setSdkStatus(sdkStatus);
            int resultId = adsClient.onRequestMobileServerSucceededWithAdData(asJsonStr, "", "qc_100001_100145");
            LogUtils.d("uikit2/BannerAdRequest", "parseAd, ad resultId : ", resultId);
            
            List<CupidAdSlot> pageSlot = null;
            adsClient.flushCupidPingback();
            // Mobile callers read slots by the result id of this parse; others read every slot of
            // page type 0.
            if (isMobile) {
                pageSlot = adsClient.getSlotSchedules(resultId);
            } else {
                // 0: page slot type
                pageSlot = adsClient.getSlotsByType(0);
            }

            if (pageSlot != null && pageSlot.size() > 0) {
                for (CupidAdSlot slot : pageSlot) {
                    if (slot == null)
                        continue;
                    
                    List<CupidAd> ads = adsClient.getAdSchedules(slot.getSlotId());
                    if (ads == null || ads.isEmpty()) {
                        Log.e("uikit2/BannerAdRequest", "no CupidAd with the type of SLOT_TYPE_PAGE, asjson="+asJsonStr);
                        if (failureCallback != null) {
                            failureCallback.onAdFailed(azt, resultId);
                        }
                        continue;
                    }
                    
                    // Only the first scheduled ad of each slot is considered.
                    CupidAd ad = ads.get(0);
                    if (null != ad) {
                        String template = ad.getTemplateType();
                        // Ads with other templates are logged and dropped without calling
                        // failureCallback.
                        if (!("tv_banner".equals(template)) && !("mobile_focus".equals(template)) && !("tv_block".equals(template))) {
                            Log.e("uikit2/BannerAdRequest", "creative type: " + ad.getCreativeType());
                        } else {
                            BannerAd banner = new BannerAd();
                            LogUtils.d("uikit2/BannerAdRequest", "azt-", azt, "-adid-", ad.getAdId());
                            banner.adId = ad.getAdId();
                            banner.clickThroughType = ad.getClickThroughType().value();
                            banner.clickThroughInfo = ad.getClickThroughUrl();
                            banner.type = template;
                            banner.azt = azt;
                            banner.resultId = resultId;
                            Map<String, Object> creativeObject = ad.getCreativeObject();
                            // mobile_focus creatives keep the image under imgUrl, the other
                            // templates under url.
                            String keyType = "mobile_focus".equals(template) ? "imgUrl" : "url";
                            Object bannerUrl = creativeObject.get(keyType);
                            if (null != bannerUrl) {
                                banner.imageUrl = bannerUrl.toString();
                            } else {
                                Log.e("uikit2/BannerAdRequest", "banner url is null.");
                                // A creative without an image is dropped; title and badge are
                                // optional.
                                continue;
                            }
                            Object bannerTitle = creativeObject.get("title");
                            if (null != bannerTitle) {
                                banner.title = bannerTitle.toString();
                            }
                            Object needBadge = creativeObject.get("needAdBadge");
                            if (needBadge != null) {
                                // The badge is turned on only by the exact string "true"; a
                                // missing key leaves needAdBadge unchanged.
                                banner.needAdBadge = "true".equals(needBadge.toString());
                            }
                            ClickThroughHandler.applyClickThrough(ad.getClickThroughType(), ad.getClickThroughUrl(), banner);
                            banner.mAdZoneId = slot.getAdZoneId();
                            bannerList.add(banner);
                            Log.d("uikit2/BannerAdRequest", "get banner {" + banner.mAdZoneId + "}");
                        }
                    } else {
                        Log.d("uikit2/BannerAdRequest", "CupidAd object is null.");
                    }
                }
            } else {
                Log.e("uikit2/BannerAdRequest", "no slot with the type of SLOT_TYPE_PAGE, asjson="+asJsonStr);
                if (failureCallback != null) {
                    failureCallback.onAdFailed(azt, resultId);
                }
            }
            Log.d("uikit2/BannerAdRequest", "banner ad size = " + bannerList.size());
        } catch (Exception e) {
            Log.e("uikit2/BannerAdRequest", "parseAd exception", e);
        }
        return bannerList;
    }
    
    /**
     * Passes the failed azt to AdsClientUtils.addErrorAd under adKey, together with the caller's
     * page index and timestamp.
     */
    private static void reportErrorAd(final String aztId, final long timestamp, final int pageIndex, String adKey, final int resultId)
    {
        PageSessionInfo pageInfo = new PageSessionInfo();
        pageInfo.pageIndex = pageIndex;
        pageInfo.pageCount = resultId;
        pageInfo.sessionId = aztId;
        pageInfo.timestamp = timestamp;
        AdsClientUtils.addErrorAd(adKey, timestamp, pageInfo);
    }
     
}
