package com.norlelor.video.lib.share.ifimpl.ads;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.loader.data.PageSessionInfo;
import com.norvabex.ads.AdsClient;
import com.norvabex.ads.constants.AdCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsClientUtils {
    public static AdsClient getInstance() {
        // The client is built on first call through the holder class, whose initialization the JVM
        // runs once.
        return AdsClientHolder.client;
    }

    //key : tabId
    //value : card type
    private static Map<String, String> cardTypes = new HashMap<String, String>(8);
    private static Map<String, String> detailCardTypes = new HashMap<String, String>(8);
    //key : tabId
    //value : sessionId -> failed ads
    private static Map<String, Map<Long, List<PageSessionInfo>>> errorAdMap = new HashMap<String, Map<Long, List<PageSessionInfo>>>(1);

    /**
     * Buffers of shows and failed exposures, sent and emptied by sendCacheAdPingback.
     */
    private static List<Integer> cacheShowAdIds = new ArrayList<Integer>(1);
    private static List<PageSessionInfo> cacheErrorAds = new ArrayList<PageSessionInfo>(1);

    /**
     * Plain static flag; only the setter below changes it.
     */
    private static boolean adActived = false;
    static {
        //tv_banner
        cardTypes.put("613", "tv_banner");
        cardTypes.put("614", "tv_banner");
        cardTypes.put("615", "tv_banner");
        //tv_block
        cardTypes.put("619", "tv_block");
        cardTypes.put("620", "tv_block");
        cardTypes.put("621", "tv_block");
        cardTypes.put("622", "tv_block");
        //mobile_focus
        cardTypes.put("602", "mobile_focus");

        //详情页为tv_banner
        detailCardTypes.put("616", "tv_banner");
        detailCardTypes.put("617", "tv_banner");
        detailCardTypes.put("618", "tv_banner");
    }

    /**
     * The tab map is checked before the detail map, so an id present in both gets its tab card
     * type.
     */
    private static AdCard getAdCard(String tabId) {
        String type = cardTypes.get(tabId);
        if (type != null) {
            if (type.equals("tv_banner")) {
                return AdCard.AD_CARD_TV_BANNER;
            } else if (type.equals("mobile_focus")) {
                return AdCard.AD_CARD_MOBILE_FLOW;
            } else if (type.equals("tv_block")) {
                return AdCard.AD_CARD_TV_BLOCK;
            }
        } else {
            type = detailCardTypes.get(tabId);
            if (type != null) {
                if (type.equals("tv_banner")) {
                    return AdCard.AD_CARD_TV_BANNER;
                } else if (type.equals("mobile_focus")) {
                    return AdCard.AD_CARD_MOBILE_FLOW;
                } else if (type.equals("tv_block")) {
                    return AdCard.AD_CARD_TV_BLOCK;
                }
            }
        }

        // Unknown tab ids fall back to the banner card, so a card type is always returned.
        return AdCard.AD_CARD_TV_BANNER;
    }

    //tv_banner : ad_banner_tab / ad_banner_detail
    //mobile_focus : ad_focus
    //tv_block : ad_block
    private static String getAdRequestTag(String tabId) {
        // Tab and detail banners get different tags, e.g. "613" gives "ad_banner_tab" but "616"
        // gives "ad_banner_detail".
        String type = cardTypes.get(tabId);
        if (type != null) {
            if (type.equals("tv_banner")) {
                return "ad_banner_tab";
            } else if (type.equals("mobile_focus")) {
                return "ad_focus";
            } else if (type.equals("tv_block")) {
                return "ad_block";
            }
        } else {
            type = detailCardTypes.get(tabId);
            if (type != null) {
                if (type.equals("tv_banner")) {
                    return "ad_banner_detail";
                } else if (type.equals("mobile_focus")) {
                    return "ad_focus";
                } else if (type.equals("tv_block")) {
                    return "ad_block";
                }
            }
        }

        // Ids in neither map yield an empty tag, which is still sent as "ri".
        return "";
    }

    public static void sendAdRequestPingback(String tabId, int state, int adSize) {
        PingBackParams pingbackParams = new PingBackParams();
        pingbackParams.add("t", "11");
        pingbackParams.add("ct", "150619_request");
        pingbackParams.add("ri", getAdRequestTag(tabId));
        pingbackParams.add("td", String.valueOf(adSize));
        pingbackParams.add("st", String.valueOf(state));
        PingBack.getInstance().postPingBackToLongYuan(pingbackParams.build());
    }

    /**
     * @param adId 点击
     */
    public static void sendAdClickPingback(int adId) {
        LogUtils.d("AdsClientUtils", "sendAdClickPingback-adId-", adId);
        AdsClientUtils.getInstance().onAdClicked(adId);
    }

    // records an ad that failed to show, updating an existing entry with the same id
    public static void addErrorAd(String tabId, long sessionId, PageSessionInfo pageInfo) {
        // All reads and writes of the nested error map hold this one lock.
        synchronized (errorAdMap) {
            if (errorAdMap.get(tabId) != null) {
                Map<Long, List<PageSessionInfo>> pageInfoMap = errorAdMap.get(tabId);
                List<PageSessionInfo> pageInfoList = pageInfoMap.get(sessionId);
                if (pageInfoList == null) {
                    pageInfoList = new ArrayList<PageSessionInfo>(1);
                }

                boolean isExist = false;
                for (PageSessionInfo info : pageInfoList) {
                    // Entries match on the PageSessionInfo's own sessionId; a match only refreshes
                    // pageCount, so duplicates are never appended.
                    if (info != null && info.sessionId.equals(pageInfo.sessionId)) {
                        info.pageCount = pageInfo.pageCount;
                        isExist = true;
                        break;
                    }
                }

                // A matched entry is already in the stored list, so the maps are only written when
                // a new entry is added.
                if (!isExist) {
                    pageInfoList.add(pageInfo);
                    pageInfoMap.put(sessionId, pageInfoList);
                    errorAdMap.put(tabId, pageInfoMap);
                }
            } else {
                Map<Long, List<PageSessionInfo>> pageInfoMap = new HashMap<Long, List<PageSessionInfo>>(1);
                List<PageSessionInfo> pageInfoList = new ArrayList<PageSessionInfo>(1);
                pageInfoList.add(pageInfo);
                pageInfoMap.put(sessionId, pageInfoList);
                errorAdMap.put(tabId, pageInfoMap);
            }
        }
    }

    public static void clearErrorAdMap() {
        synchronized (errorAdMap) {
            errorAdMap.clear();
        }
    }

    public static void sendAdErrorPingback(long sessionId, int pageCount, String tagId) {
        LogUtils.d("AdsClientUtils", "send error ad-", tagId);
        AdsClientUtils.getInstance().onAdCardShowWithProperties(pageCount, getAdCard(tagId), null);
    }

    public static List<PageSessionInfo> getErrorAdIndex(long tabSessionId) {
        synchronized (errorAdMap) {
            // Returns the first tab holding entries for this session, in HashMap order, or null if
            // none has any.
            for (Map.Entry<String, Map<Long, List<PageSessionInfo>>> entry : errorAdMap.entrySet()) {
                Map<Long, List<PageSessionInfo>> infoMap = entry.getValue();
                List<PageSessionInfo> infoList = infoMap.get(tabSessionId);
                if (infoList != null && infoList.size() > 0) {
                    // A copy is returned so callers can iterate outside the lock.
                    return new ArrayList<PageSessionInfo>(infoList);
                }
            }
        }

        return null;
    }

    public static void sendAdShowPingback(int adId) {
        AdsClientUtils.getInstance().onAdStarted(adId);
    }

    public static void clearErrorAd(String tabId) {
        Map<Long, List<PageSessionInfo>> infoMap;
        synchronized (errorAdMap) {
            infoMap = errorAdMap.get(tabId);
            if (infoMap != null) {
                // Empties the tab's sessions but keeps the tab key, so later additions reuse this
                // inner map.
                infoMap.clear();
            }
        }
    }

    //广告展示记录
    public static void addCacheShowAdId(int adId) {
        cacheShowAdIds.add(adId);
    }

    //广告曝光失败记录
    public static void addCacheErrorAdId(PageSessionInfo errorAd) {
        synchronized (cacheErrorAds) {
            cacheErrorAds.add(errorAd);
        }
    }

    public static void sendCacheAdPingback() {
        LogUtils.d("AdsClientUtils", "sendCacheAdPingback");
        if (!ListUtils.isEmpty(cacheShowAdIds)) {
            for (int adId : cacheShowAdIds) {
                sendAdShowPingback(adId);
            }
        }

        // Clearing after sending means each buffered show is reported only once.
        cacheShowAdIds.clear();

        synchronized (cacheErrorAds) {
            if (!ListUtils.isEmpty(cacheErrorAds)) {
                for (PageSessionInfo pageInfo : cacheErrorAds) {
                    // Each buffered entry's sessionId is passed as the tag that picks its card
                    // type.
                    sendAdErrorPingback(0, pageInfo.pageCount, pageInfo.sessionId);
                }
            }

            // Emptied while still holding the lock, so an entry added during the send is not
            // dropped unsent.
            cacheErrorAds.clear();
        }

    }

    static class AdsClientHolder {
        static final AdsClient client = new AdsClient(
                TVApi.getTVApiProperty().getPassportDeviceId(),
                Project.getInstance().getBuild().getVersionString(),
                DeviceUtils.getMd5FormatMacAddr(),
                Project.getInstance().getBuild().getVrsUUID());
    }

    public static void setAdActived(boolean adActived) {
        AdsClientUtils.adActived = adActived;
    }

    public static boolean isAdActived() {
        return adActived;
    }
}
