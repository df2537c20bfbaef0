package com.norvabex.ads.internal.monitor;

import android.content.ContentValues;

import com.norvabex.ads.constants.EventProperty;
import com.norvabex.ads.internal.common.CupidContext;
import com.norvabex.ads.internal.common.CupidUtils;
import com.norvabex.ads.internal.common.Logger;
import com.norvabex.ads.internal.model.AdInfo;
import com.norvabex.ads.internal.net.PingbackController;
import com.norvabex.ads.internal.persist.SharedPreferenceManager;
import com.norvabex.ads.internal.persist.StorageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsMonitor {
    /**
     * Static, so it is shared by every instance: "notEnoughSpace" is reported at most once per
     * process. Nothing here resets it.
     */
    private static boolean sendNotEnoughSpacePingback = false;
    private StorageManager storageManager = null;
    private PingbackController pingbackController = null;

    /**
     * Every other method dereferences these fields, so this must be called first.
     */
    public void initialize(StorageManager storageManager, PingbackController pingbackController) {
        this.storageManager = storageManager;
        this.pingbackController = pingbackController;
    }

    /**
     * A request id that was already recorded is ignored, so a repeated delivery of the same id
     * keeps the table as it is.
     */
    public void insertBootScreenItems(String adRequestId, List<ContentValues> items) {
        /** if has record, return */
        boolean hasRecord = SharedPreferenceManager.getInstance().compareAndRecordRequestId(adRequestId);
        if (hasRecord) {
            Logger.d("insertBootScreenItems(): has record: " + adRequestId);
            return;
        }

        // The table is created before it is cleared, and cleared before inserting. Afterwards it
        // holds only this request's items. An empty list leaves it empty.
        storageManager.createBootScreenTable();
        // clear items
        storageManager.clearBootScreenItems();

        for(ContentValues item : items) {
            storageManager.insertBootScreenItem(item);
        }
    }

    public void manipulateBootScreenRelativeScene(int scene, CupidContext context, Map<String, String> bootScreenBsp) {
        /** get req_server_time */
        long reqServerTime = SharedPreferenceManager.getInstance().getReqServerTime();
        String reqBootScreenSpendTime = SharedPreferenceManager.getInstance().getDataByKey("req_bootscreen_spend_time");

        Map<String, String> bsp = new HashMap<>();
        bsp.put("req_server_time", String.valueOf(reqServerTime));
        // The stored spend time may be null. HashMap keeps a null value, so the key is still
        // present.
        bsp.put("req_bootscreen_spend_time", reqBootScreenSpendTime);

        if (bootScreenBsp != null && !bootScreenBsp.isEmpty()) {
            try {
                // Caller entries are copied in after the two defaults, so a caller key named
                // "req_server_time" or "req_bootscreen_spend_time" replaces the stored value.
                bsp.putAll(bootScreenBsp);
            } catch (Exception e) {
                Logger.e("manipulateBootScreenRelativeScene(): " + e.getMessage());
            }
        }

        // Once the flag is set, a later scene 5 matches no branch and sends nothing. Any scene
        // code not listed here is also dropped silently.
        if (32 == scene) {
            /** 进入总数 */
            pingbackController.addStatisticsPingback("inletSummation", null, context, bsp);
        } else if (36 == scene) {
            /** 广告响应非空 */
            pingbackController.addStatisticsPingback("adResponseNotEmpty", null, context, bsp);
        } else if (37 == scene) {
            /** 拥有可播放广告 */
            bsp.put("mrs", SharedPreferenceManager.getInstance().getServerState() + "");
            // "mrs" is added only for this scene, so it also reaches any later sends that reuse
            // this map.
            pingbackController.addStatisticsPingback("hasPlayableAds", null, context, bsp);
        } else if (38 == scene) {
            /** 拥有空监测数据 */
            pingbackController.addStatisticsPingback("hasEmptyTrackings", null, context, bsp);
        } else if (12 == scene) {
            /** 投放成功 */
            pingbackController.addStatisticsPingback("adShowSuccess", null, context, bsp);
        } else if (31 == scene) {
            /** 上报广告登录区分开机大屏进入 */
            pingbackController.addStatisticsPingback("reqInitLogin", null, context, bsp);
        } else if (1 == scene) {
            /** 首次开机或清缓存 */
            pingbackController.addStatisticsPingback("guideForFirstStart", null, context, bsp);
        } else if (3 == scene) {
            /** push拉起 */
            pingbackController.addStatisticsPingback("startFromPush", null, context, bsp);
        } else if (4 == scene) {
            /** 合作渠道拉起 */
            pingbackController.addStatisticsPingback("pulledUpByCooperationChannel", null, context, bsp);
        } else if (40 == scene) {
            /** 响应错误 */
            pingbackController.addStatisticsPingback("responseError", null, context, bsp);
        } else if (2 == scene) {
            /** 三方命令拉起 */
            pingbackController.addStatisticsPingback("pulledByThird", null, context, bsp);
        } else if (5 == scene && !sendNotEnoughSpacePingback) {
            /** 空间不足 */
            pingbackController.addStatisticsPingback("notEnoughSpace", null, context, bsp);
            sendNotEnoughSpacePingback = true;
        } else if (6 == scene) {
            /** 检查缓存用时 */
            pingbackController.addStatisticsPingback("checkReqTotal", null, context, bsp);
        } else if (11 == scene) {
            /** 检查缓存成功用时 */
            String startFrom = bsp.get("checkFirstFrom");
            // Only an exact "2" from the caller's "checkFirstFrom" picks the push variant. A
            // missing key or any other value falls to the plain "checkReqSuccess".
            if (startFrom != null && startFrom.equals("2")) {
                pingbackController.addStatisticsPingback("checkReqSuccessByPush", null, context, bsp);
            } else {
                pingbackController.addStatisticsPingback("checkReqSuccess", null, context, bsp);
            }
        } else if (8 == scene) {
            /** 检查缓存超时 */
            pingbackController.addStatisticsPingback("checkReqTimeout", null, context, bsp);
        } else if (7 == scene) {
            /** 检查缓存未查到缓存 */
            pingbackController.addStatisticsPingback("checkReqError", null, context, bsp);
        } else if (9 == scene) {
            /** 非第一次准备投放 */
            String startFrom = bsp.get("checkFirstFrom");
            // Same "2" rule as scene 11, choosing between the push and non-push "notFirstShowing"
            // events.
            if (startFrom != null && startFrom.equals("2")) {
                pingbackController.addStatisticsPingback("notFirstShowingByPush", null, context, bsp);
            } else {
                pingbackController.addStatisticsPingback("notFirstShowing", null, context, bsp);
            }
        } else if (10 == scene) {
            /** 创意信息不完整 */
            pingbackController.addStatisticsPingback("creativeError", null, context, bsp);
        } else if (13 == scene) {
            /** 热启间隔时间不符合要求 */
            pingbackController.addStatisticsPingback("hotStartIntervalNotFit", null, context, bsp);

        } else if (42 == scene) {
            /** 热启未开启 */
            pingbackController.addStatisticsPingback("hotStartIsNotOpen", null, context, bsp);

        } else if (41 == scene) {
            /** 无前置冷启 */
            pingbackController.addStatisticsPingback("hotStartWithoutColdStart", null, context, bsp);
        } else if (45 == scene) {
            /** 配置禁止*/
            pingbackController.addStatisticsPingback("hotStartBannedByConfig", null, context, bsp);
        } else if (43 == scene) {
            /** 投放间隔时间不满足*/
            pingbackController.addStatisticsPingback("hotStartImpressionIntervalNotFit", null, context, bsp);
        } else if (44 == scene) {
            /** 超出最大投放次数*/
            pingbackController.addStatisticsPingback("hotStartOutMaxImpressions", null, context, bsp);
        } else if (46 == scene) {
            /** 青少年模式上报 */
            pingbackController.addStatisticsPingback("teens", null, context, bsp);
        }
    }

    /**
     * Delegates the download state for the creative matched by URL and creative id.
     * onCreativeNotFound later reads it back as "downloadState".
     */
    public void updateBootScreenItem(String downloadUrl, String creativeId, int downloadState) {
        storageManager.updateBootScreenItem(downloadUrl, creativeId, downloadState);
    }

    public void onWithNoAd(CupidContext cupidContext, Map<String, String> initBsp) {
        /** get serverState */
        int serverState = SharedPreferenceManager.getInstance().getServerState();

        /** get req_server_time */
        long reqServerTime = SharedPreferenceManager.getInstance().getReqServerTime();
        Logger.d("onWithNoAd(): serverState: " + serverState + ", reqServerTime: " + reqServerTime);

        Map<String, String> bsp = new HashMap<>();
        bsp.put("req_server_time", String.valueOf(reqServerTime));

        if (initBsp != null) {
            // Caller values override the req_server_time set above.
            bsp.putAll(initBsp);
        }

        // The stored server state picks the event: 39 is "outOfValidPeriod", 47 is "reqTeens", and
        // every other value is "noValidAdInfo".
        if (39 == serverState) {
            pingbackController.addStatisticsPingback("outOfValidPeriod", null, cupidContext, bsp);
        } else if (47 == serverState) {
            // This branch passes null instead of bsp, so neither req_server_time nor the caller's
            // initBsp goes with "reqTeens".
            pingbackController.addStatisticsPingback("reqTeens", null, cupidContext, null);
        } else {
            /** 无有效广告信息 */
            pingbackController.addStatisticsPingback("noValidAdInfo", null, cupidContext, bsp);
        }
        return;
    }

    public void onWithNoAdServerData(CupidContext cupidContext) {
        /** get serverState */
        int serverState = SharedPreferenceManager.getInstance().getServerState();

        /** get req_server_time */
        long reqServerTime = SharedPreferenceManager.getInstance().getReqServerTime();
        Logger.d("onWithNoAdServerData(): serverState: " + serverState + ", reqServerTime: " + reqServerTime);

        Map<String, String> bsp = new HashMap<>();
        bsp.put("req_server_time", String.valueOf(reqServerTime));

        // Server state 33 is "adMixerTimeout" and 34 is "adMixerError". Any other state, including
        // an unset one, is reported as "debugInfoDeleted".
        if (33 == serverState) {
            pingbackController.addStatisticsPingback("adMixerTimeout", null, cupidContext, bsp);
        } else if (34 == serverState) {
            pingbackController.addStatisticsPingback("adMixerError", null, cupidContext, bsp);
        } else {
            /** debuginfo被删 */
            pingbackController.addStatisticsPingback("debugInfoDeleted", null, cupidContext, bsp);
        }
        return;
    }

    public void onCreativeNotFound(AdInfo adInfo, CupidContext cupidContext) {
        /** get req_server_time */
        long reqServerTime = SharedPreferenceManager.getInstance().getReqServerTime();

        Map<String, String> bsp = new HashMap<>();
        bsp.put("req_server_time", String.valueOf(reqServerTime));

        /** 解析出对应创意的下载地址 */
        String downloadUrl = getBootScreenCreativeUrl(adInfo);

        // Without a usable creative URL no event is sent at all.
        if (CupidUtils.isValidStr(downloadUrl)) {
            ContentValues item = storageManager.getBootScreenItem(downloadUrl);
            Integer creativeDownloadState = item.getAsInteger("downloadState");
            Logger.d("onCreativeNotFound(): startTime: " + adInfo.getOrderStartTime() + ", creativeUrl: " + downloadUrl + ", creativeState: " + creativeDownloadState);

            // A missing state or state 0 means "not started". It sends "notDownloadYet" without
            // "downLoadStart". State 4 sends the same event with "downLoadStart"=true. Any other
            // state matches no branch and sends nothing.
            if (creativeDownloadState != null && creativeDownloadState.intValue() != 0) {
                if (1 == creativeDownloadState.intValue()) {
                    /** 创意物料被删（缓存清理） */
                    pingbackController.addStatisticsPingback("creativeDeleted", adInfo, cupidContext, bsp);
                } else if (2 == creativeDownloadState.intValue()) {
                    /** 移动网络不下载 */
                    pingbackController.addStatisticsPingback("netNotAllowed", adInfo, cupidContext, bsp);
                } else if (3 == creativeDownloadState.intValue()) {
                    /** 下载了没找到（下载失败） */
                    pingbackController.addStatisticsPingback("downloadFailed", adInfo, cupidContext, bsp);
                } else if (4 == creativeDownloadState.intValue()) {
                    /** 已开始下载但未完成 */
                    bsp.put("downLoadStart", "true");
                    pingbackController.addStatisticsPingback("notDownloadYet", adInfo, cupidContext, bsp);
                }
            } else {
                /** 未开始下载 */
                pingbackController.addStatisticsPingback("notDownloadYet", adInfo, cupidContext, bsp);
            }
        }
        return;
    }

    private String getBootScreenCreativeUrl(AdInfo adInfo) {
        // Stays empty when the creative map is null or empty, so the caller's isValidStr check
        // skips reporting.
        String downloadUrl = "";

        Map<String, Object> creativeInfo = adInfo.getCreativeObject();
        if (creativeInfo != null && !creativeInfo.isEmpty()) {
            try {
                // String.valueOf on a missing key gives the text "null", never null. A creative
                // without "renderType" is therefore treated as non-image and reads "dynamicUrl". A
                // missing URL key likewise yields "null", not "".
                String renderType = String.valueOf(creativeInfo.get("renderType"));
                if (renderType != null && !renderType.equals("image")) {
                    downloadUrl = String.valueOf(creativeInfo.get("dynamicUrl"));
                } else {
                    downloadUrl = String.valueOf(creativeInfo.get("portraitUrl"));
                }
            }  catch (Exception e) {
                Logger.e("getBootScreenCreativeUrl(): ", e);
            }
        }
        return downloadUrl;
    }

    public void generateBsfPingback(int actionType, int type, int adType, CupidContext cupidContext, Map<String, String> bspMap) {
        /** 发送visit pingback */
        pingbackController.sendVisitPingback(actionType, "visit", cupidContext);

        // Only adType 1 is the boot screen. Every other value, including unknown ones, goes to the
        // giant-screen path.
        if (adType == 1) {
            /** 开机大屏 */
            sendBootScreenPingback(type, cupidContext, bspMap);
        } else {
            sendGiantScreenPingback(type, cupidContext, bspMap);
        }
    }

    public void onGiantScreenCreativeStatus(AdInfo adInfo, int type, CupidContext cupidContext, Map<String, Object> bspMap) {
        Logger.d("onGiantScreenCreativeStatus(): " + bspMap);

        // The count is read before this event's increment. An ad that has already sent 3 counted
        // events reports "pc:3;".
        int pingbackCount = adInfo.getBsfPingbackCount();

        Map<String, String> bsp = new HashMap<>();
        StringBuilder customInfo = new StringBuilder();
        // Example with cache flag 1 and stay time 500: "pc:3;ccf:1;500;". The stay time is
        // appended with no key prefix.
        customInfo.append("pc:").append(pingbackCount).append(";");

        if (bspMap != null && !bspMap.isEmpty()) {
            if (bspMap.containsKey(EventProperty.KEY_CACHE_CREATIVE.value())) {
                customInfo.append("ccf:").append(bspMap.get(EventProperty.KEY_CACHE_CREATIVE.value())).append(";");
            }
            if (bspMap.containsKey(EventProperty.KEY_DELAY_IMPRESSION.value())) {
                customInfo.append("isc:").append(bspMap.get(EventProperty.KEY_DELAY_IMPRESSION.value())).append(";");
            }
            if (bspMap.containsKey(EventProperty.KEY_PAGE_POSITION.value())) {
                customInfo.append("pat:").append(bspMap.get(EventProperty.KEY_PAGE_POSITION.value())).append(";");
            }
            if (bspMap.containsKey(EventProperty.KEY_REAL_RENDER_TYPE.value())) {
                customInfo.append("rrdt:").append(bspMap.get(EventProperty.KEY_REAL_RENDER_TYPE.value())).append(";");
            }
            if (bspMap.containsKey(EventProperty.KEY_PLAY_FAILED_TYPE.value())) {
                customInfo.append("pft:").append(bspMap.get(EventProperty.KEY_PLAY_FAILED_TYPE.value())).append(";");
            }
            if (bspMap.containsKey(EventProperty.KEY_STAY_TIME.value())) {
                customInfo.append(bspMap.get(EventProperty.KEY_STAY_TIME.value())).append(";");
            }
            // customInfo is attached only when bspMap has entries. Otherwise the events go out
            // with an empty map.
            bsp.put("customInfo", customInfo.toString());
        }

        // The count rises only for the listed types. Other types send nothing and leave the count
        // unchanged.
        if (16 == type) {
            adInfo.addBsfPingbackCount();
            pingbackController.addStatisticsPingback("gsim", adInfo, cupidContext, bsp);
        } else if (20 == type) {
            adInfo.addBsfPingbackCount();
            pingbackController.addStatisticsPingback("gsst", adInfo, cupidContext, bsp);
        } else if (13 == type) {
            adInfo.addBsfPingbackCount();
            pingbackController.addStatisticsPingback("gsce", adInfo, cupidContext, bsp);
        } else if (14 == type) {
            adInfo.addBsfPingbackCount();
            pingbackController.addStatisticsPingback("gsct", adInfo, cupidContext, bsp);
        } else if (11 == type) {
            adInfo.addBsfPingbackCount();
            pingbackController.addStatisticsPingback("gspr", adInfo, cupidContext, bsp);
        } else if (12 == type) {
            adInfo.addBsfPingbackCount();
            pingbackController.addStatisticsPingback("gspi", adInfo, cupidContext, bsp);
        } else if (15 == type) {
            adInfo.addBsfPingbackCount();
            pingbackController.addStatisticsPingback("gspl", adInfo, cupidContext, bsp);
        } else if (19 == type) {
            adInfo.addBsfPingbackCount();
            pingbackController.addStatisticsPingback("gsnci", adInfo, cupidContext, bsp);
        } else if (18 == type) {
            adInfo.addBsfPingbackCount();
            pingbackController.addStatisticsPingback("fsbpe", adInfo, cupidContext, bsp);
        }
    }

    /**
     * 开机大屏广告指标
     */
    private void sendBootScreenPingback(int type, CupidContext cupidContext, Map<String, String> bspMap) {
        /** 向服务端请求开机启动广告请求参数 */
        pingbackController.addStatisticsPingback("reqInitLogin", null, cupidContext, bspMap);

        /** 进入 */
        pingbackController.addStatisticsPingback("inletSummation", null, cupidContext, bspMap);

        // Types 12 to 17 are the real-time cache results. Type 17 falls to "checkRealSuccess".
        if (12 <= type && type <= 17) {
            // On "gtv" clients these two events are not sent for real-time cache results.
            if (!CupidUtils.getClientType().equals("gtv")) {
                /** 侦听广告响应非空 */
                pingbackController.addStatisticsPingback("adResponseNotEmpty", null, cupidContext, bspMap);
                /** 侦听拥有可播放广告 */
                pingbackController.addStatisticsPingback("hasPlayableAds", null, cupidContext, bspMap);
            }

            /** 检查实时缓存总时长 */
            pingbackController.addStatisticsPingback("checkRealTotal", null, cupidContext, bspMap);
            if (type == 12) {
                /** 检查实时缓存错误 */
                pingbackController.addStatisticsPingback("checkRealError", null, cupidContext, bspMap);
            } else if (type == 13) {
                /** 检查实时缓存超时 */
                pingbackController.addStatisticsPingback("checkRealTimeout", null, cupidContext, bspMap);

            } else if (type == 14) {
                /** 未获取到实时缓存 */
                pingbackController.addStatisticsPingback("notReal", null, cupidContext, bspMap);
            } else if (type == 15) {
                /** 实时缓存解析异常 */
                pingbackController.addStatisticsPingback("realParseError", null, cupidContext, bspMap);
            } else if (type == 16) {
                /** 实时缓存无效 */
                pingbackController.addStatisticsPingback("realEmpty", null, cupidContext, bspMap);
            } else {
                /** 检查实时缓存成功 */
                pingbackController.addStatisticsPingback("checkRealSuccess", null, cupidContext, bspMap);
            }
        } else {
            // Type 0 calls onWithNoAdServerData, which builds its own map from stored state and
            // ignores bspMap. "reqInitLogin" and "inletSummation" have already gone out with
            // bspMap.
            if (type == 0) {
                /** 无有效广告数据 */
                onWithNoAdServerData(cupidContext);
            } else {
                /** 广告响应非空 */
                pingbackController.addStatisticsPingback("adResponseNotEmpty", null, cupidContext, bspMap);
                // Type 2 forwards bspMap, so its entries override req_server_time inside
                // onWithNoAd.
                if (type == 2) {
                    /** 无有效广告数据 */
                    onWithNoAd(cupidContext, bspMap);
                } else if (type == 1) {
                    pingbackController.addStatisticsPingback("responseError", null, cupidContext, bspMap);
                } else if (type == 3) {
                    pingbackController.addStatisticsPingback("hasEmptyTrackings", null, cupidContext, bspMap);
                } else {
                    /** 侦听拥有可播放广告 */
                    pingbackController.addStatisticsPingback("hasPlayableAds", null, cupidContext, bspMap);
                    // Every type other than 0 to 3 and 12 to 17 reports "hasPlayableAds". Only 8
                    // to 11 add the soft-cache events, and type 11 ends in "checkReqSuccess".
                    if (8 <= type && type <= 11) {
                        /** 检查软缓存总时长 */
                        pingbackController.addStatisticsPingback("checkReqTotal", null, cupidContext, bspMap);

                        if (type == 8) {
                            /** 检查软缓存错误 */
                            pingbackController.addStatisticsPingback("checkReqError", null, cupidContext, bspMap);
                        } else if (type == 10) {
                            /** 检查软缓存成功，非首次投放 */
                            pingbackController.addStatisticsPingback("notFirstShowing", null, cupidContext, bspMap);
                        } else if (type == 9) {
                            /** 检查软缓存超时 */
                            pingbackController.addStatisticsPingback("checkReqTimeout", null, cupidContext, bspMap);
                        } else {
                            /** 检查软缓存成功 */
                            pingbackController.addStatisticsPingback("checkReqSuccess", null, cupidContext, bspMap);
                        }
                    }
                }
            }
        }
        return;
    }

    /**
     * 巨幕大屏广告指标
     */
    private void sendGiantScreenPingback(int type, CupidContext cupidContext, Map<String, String> bspMap) {
        /** 广告请求总数 */
        pingbackController.addStatisticsPingback("gsis", null, cupidContext, bspMap);

        // Types 18 and 19 end after the request event. Every other type first reports "gsms". Any
        // type but 1 to 3, including 0, then counts as "gsha".
        if (type == 18) {
            pingbackController.addStatisticsPingback("gsme", null, cupidContext, bspMap);
        } else if (type == 19) {
            pingbackController.addStatisticsPingback("gsmt", null, cupidContext, bspMap);
        } else {
            pingbackController.addStatisticsPingback("gsms", null, cupidContext, bspMap);
            if (type == 3) {
                /** 巨幕响应错误数 */
                pingbackController.addStatisticsPingback("gshe", null, cupidContext, bspMap);
            } else if (type == 2) {
                /** 巨幕无广告数 */
                pingbackController.addStatisticsPingback("gshn", null, cupidContext, bspMap);
            } else if (type == 1) {
                pingbackController.addStatisticsPingback("gspe", null, cupidContext, bspMap);
            } else {
                /** 巨幕有广告数 */
                pingbackController.addStatisticsPingback("gsha", null, cupidContext, bspMap);
            }
        }
        return;
    }
}
