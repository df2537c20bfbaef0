package com.norvabex.ads.internal.provider;

import android.util.Pair;

import com.norvabex.ads.AdsClient;
import com.norvabex.ads.IAdsDataCallback;
import com.norvabex.ads.internal.common.CupidContext;
import com.norvabex.ads.internal.common.CupidUtils;
import com.norvabex.ads.internal.common.Logger;
import com.norvabex.ads.internal.model.AdsScheduleBundle;
import com.norvabex.ads.internal.model.SlotInfo;
import com.norvabex.ads.internal.net.CupidHttpRequest;
import com.norvabex.ads.internal.persist.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the boot screen result for the app from cached brief data, the cached mixer response or a
 * later HTTP reply, and reports it through one pingback. serverStatus carries the scene between
 * steps, and each step may overwrite it.
 */
public class BootScreenHelper implements CupidHttpRequest.IHttpCallback {

    private static final int INVALID_RESULT_ID = -1;

    private static final int BRIEF_DATA_VALID = 0;
    public static final int TYPE_PARSE_ERROR = 1;

    public static final int TYPE_MIXER_EMPTY = 0;

    public static final int TYPE_NO_AD = 2;
    public static final int TYPE_EMPTY = 3;
    public static final int TYPE_QS = 4;
    public static final int TYPE_QX = 5;
    public static final int TYPE_SHOW_QS = 7;
    public static final int TYPE_BAIAI_ERROR = 8;
    public static final int TYPE_BAIAI_TIMEOUT = 9;
    public static final int TYPE_NOT_BAIAI = 10;
    public static final int TYPE_IS_BAIAI = 11;

    public static final int TYPE_REALTIME_ERROR = 12;
    public static final int TYPE_REALTIME_TIMEOUT = 13;
    public static final int TYPE_NO_REALTIME_AD = 14;
    public static final int TYPE_REALTIME_PARSE_ERROR = 15;
    public static final int TYPE_REALTIME_EMPTY = 16;
    public static final int TYPE_REALTIME_AD = 17;

    public static final int TYPE_MIXER_ERROR = 18;
    public static final int TYPE_MIXER_TIMEOUT = 19;

    public static final int TYPE_HAS_AD = 20;
    public static final String BAIAI_OPEN = "bon";
    public static final int TYPE_PRELOAD_AD = 21;

    /** brief boot screen data parse */
    public static final String DATA_STATUS = "status";
    public static final String BRIEF_ORDER_DATA = "bd";
    public static final String START_TIME = "st";
    public static final String END_TIME = "et";
    public static final String ORDER_TYPE = "ot";
    public static final String ORDER_DATA = "data";

    private AdsClient adsClient;
    private IAdsDataCallback adsDataCallback;

    private int serverStatus = TYPE_MIXER_EMPTY;
    private AdsScheduleBundle adsScheduleBundle = null;
    private String mixerResponse = null;
    private JSONObject mixerJsonObj = null;

    private CupidContext cupidContext;

    BootScreenHelper(IAdsDataCallback callback, AdsClient client) {
        cupidContext = new CupidContext();
        adsClient = client;
        adsDataCallback = callback;
        cupidContext.setPlayerId(CupidUtils.getPlayerId());
        cupidContext.setFirstOpen(true);
    }

    /**
     * Returns the pair only for QS and QX, leaving serverStatus set for responseCallback. Every
     * other outcome is reported here and null is returned.
     */
    public Pair<Integer, String> getRealTimeData() {
        // brief data first, the cached mixer response when it has no current order
        Pair<Integer, String> rtData = getBriefBootScreen();
        if (rtData == null || rtData.first == TYPE_NO_AD) {
            rtData = getCurRealtimeInfo();
        }
        Logger.d("getRealTimeData(): " + (rtData != null? rtData.second: "null"));
        // A null pair is switched as TYPE_MIXER_EMPTY, so it lands in default and is reported with
        // no data.
        switch(rtData != null? rtData.first: TYPE_MIXER_EMPTY) {
            case TYPE_EMPTY: case TYPE_NO_AD: case TYPE_SHOW_QS:
                // The cached mixer text is parsed only when getCurRealtimeInfo has not already
                // left a parsed object in mixerJsonObj.
                if (changeMixerStr2JsonObject() == 1) {
                    handleAdDataByScene(mixerJsonObj);
                } else {
                    serverStatus = TYPE_PARSE_ERROR;
                    handleAdDataByScene(null);
                }
                rtData = null;
                break;
            case TYPE_QS: case TYPE_QX:
                break;
            default:
                handleAdDataByScene(null);
                rtData = null;
                break;
        }
        return rtData;
    }

    private Pair<Integer, String> getBriefBootScreen() {
        try {
            List<String> keys = new ArrayList<>();
            keys.add("mixer_response");
            keys.add("bbsd");
            // Reading mixer_response here fills mixerResponse for the later fallback and for the
            // pingback.
            Map<String, String> map = SharedPreferenceManager.getInstance().getDataMapByKey(keys);
            mixerResponse = map.get("mixer_response");
            String response = map.get("bbsd");
            Logger.d("getBriefBootScreen(): " + response);
            if (CupidUtils.isValidStr(response)) {
                JSONObject json = new JSONObject(response);
                // A missing status reads as 1, so data without an explicit 0 is rejected and the
                // caller falls back to the mixer response.
                int status = json.optInt(DATA_STATUS, BRIEF_DATA_VALID + 1);
                if (status != BRIEF_DATA_VALID) {
                    serverStatus = TYPE_PARSE_ERROR;
                    return null;
                }
                boolean isOpen = json.optBoolean(BAIAI_OPEN, true);
                JSONArray jsonArray = json.optJSONArray(ORDER_DATA);
                if (jsonArray != null) {
                    // Times are in seconds, and an order counts when st <= now < et. Missing st or
                    // et read as 0, so such an order never matches. For example, st 100 and et 200
                    // match at 100 and at 199, but not at 200.
                    long curTime = new Date().getTime() / 1000;
                    int len = jsonArray.length();
                    for (int i = 0; i< len; i++) {
                        JSONObject curJson = jsonArray.getJSONObject(i);
                        long start = curJson.optLong(START_TIME);
                        long end = curJson.optLong(END_TIME);
                        if (start > curTime || end <= curTime) {
                            continue;
                        }
                        String briefData = curJson.optString(BRIEF_ORDER_DATA);
                        int orderType = curJson.optInt(ORDER_TYPE);
                        // with the open flag off a QS order is reported as SHOW_QS
                        if (TYPE_QS == orderType) {
                            orderType = isOpen ? TYPE_QS : TYPE_SHOW_QS;
                        }
                        // The first current order wins, and later entries are not looked at.
                        serverStatus = orderType;
                        return new Pair<Integer, String>(orderType, briefData);
                    }
                    // Also reached when data holds no current order, which lets getRealTimeData
                    // fall back to the mixer response.
                    serverStatus = TYPE_NO_AD;
                    return new Pair<Integer, String>(TYPE_NO_AD, "");
                } else {
                    serverStatus = TYPE_NO_AD;
                    return new Pair<Integer, String>(TYPE_NO_AD, "");
                }
            } else {
                serverStatus = TYPE_MIXER_EMPTY;
            }
        } catch (Exception e) {
            serverStatus = TYPE_PARSE_ERROR;
        }
        return null;
    }

    /**
     * Parses mixerResponse once and keeps the object. Returns 1 when an object is available and 0
     * when the text is missing or not valid JSON.
     */
    public int changeMixerStr2JsonObject() {
        if (mixerJsonObj == null) {
            synchronized (this) {
                try {
                    if (mixerJsonObj == null) {
                        if (!CupidUtils.isValidStr(mixerResponse)) {
                            return 0;
                        }
                        mixerJsonObj = new JSONObject(mixerResponse);
                    }
                } catch (JSONException e) {
                    return 0;
                }
            }
        }
        return 1;
    }

    /**
     * Always replaces the cached object. On bad input it is cleared to null, so no earlier object
     * stays in use.
     */
    private int setMixerJsonObject(String response) {
        synchronized (this) {
            try {
                mixerJsonObj = new JSONObject(response);
                return 1;
            } catch (JSONException e) {
                mixerJsonObj = null;
                return 0;
            }
        }
    }

    @Override
    public void responseCallback(Map<String, Object> map, int response) {
        Logger.d("responseCallback(): statusInfo: " + response + ", " + map.toString());
        // In the QS state the trimmed body is only compared with "true", ignoring case, and the ad
        // data comes from the cached mixer response. Otherwise the body itself is a new mixer
        // response.
        if (serverStatus == TYPE_QS) {
            if (response == 0) {
                String ad = String.valueOf(map.get("responseData")).trim();
                if ("true".equalsIgnoreCase(ad) && changeMixerStr2JsonObject() == 1) {
                    serverStatus = TYPE_IS_BAIAI;
                    handleAdDataByScene(mixerJsonObj);
                    return;
                } else {
                    serverStatus = TYPE_NOT_BAIAI;
                }
            } else if (response == 1) {
                serverStatus = TYPE_BAIAI_TIMEOUT;
            } else {
                serverStatus = TYPE_BAIAI_ERROR;
            }
        } else {
            if (response == 0) {
                if (setMixerJsonObject(String.valueOf(map.get("responseData"))) == 1) {
                    // Set even when the reply has no playable ads; sendBootScreenPingback turns
                    // that into TYPE_NO_REALTIME_AD.
                    serverStatus = TYPE_REALTIME_AD;
                    handleAdDataByScene(mixerJsonObj);
                    return;
                } else {
                    serverStatus = TYPE_NO_REALTIME_AD;
                }
            } else if (response == 1) {
                serverStatus = TYPE_REALTIME_TIMEOUT;
            } else {
                serverStatus = TYPE_REALTIME_ERROR;
            }
        }
        handleAdDataByScene(null);
    }

    /**
     * Parses the data for the current scene, hands the result id to the app
     * and sends the boot screen pingback.
     */
    private void handleAdDataByScene(final JSONObject data) {
        Logger.d("handleAdDataByScene(): serverStatus: " + serverStatus);
        // For the bound scenes the data is parsed before the app gets the id. For all other scenes
        // the app is called back first, with -1.
        boolean isBind = serverStatus == TYPE_SHOW_QS
                || serverStatus == TYPE_IS_BAIAI
                || serverStatus == TYPE_REALTIME_AD;
        int resultId = INVALID_RESULT_ID;
        int timeout = INVALID_RESULT_ID;
        if (!isBind) {
            if (serverStatus == TYPE_EMPTY || serverStatus == TYPE_NO_AD) {
                timeout = callBackAppResultId(INVALID_RESULT_ID);
                // EMPTY and NO_AD data is parsed only after the app has already received -1. The
                // parsed id is synced and used only for the pingback.
                if (timeout <= 0) {
                    resultId = parseBootScreenData(data);
                }
            } else {
                timeout = callBackAppResultId(INVALID_RESULT_ID);
            }
        } else {
            resultId = parseBootScreenData(data);
            // A positive timeout means the app was not called back at all. It is then sent as
            // requestDuration.
            timeout = callBackAppResultId(resultId);
        }

        // adjust the status reported in the pingback
        boolean isShowQs = serverStatus == TYPE_SHOW_QS
                || serverStatus == TYPE_EMPTY
                || serverStatus == TYPE_NO_AD;
        // A failed parse in parseBootScreenData has already set TYPE_PARSE_ERROR, so none of these
        // branches runs for it.
        if (isShowQs) {
            if (timeout <= 0) {
                serverStatus = resultId == -1 ? TYPE_PARSE_ERROR: serverStatus;
            } else {
                serverStatus = TYPE_BAIAI_TIMEOUT;
            }
        } else if (serverStatus == TYPE_IS_BAIAI) {
            if (timeout <= 0) {
                serverStatus = resultId == -1 ? TYPE_NOT_BAIAI: serverStatus;
            } else {
                serverStatus = TYPE_BAIAI_TIMEOUT;
            }
        } else if (serverStatus == TYPE_REALTIME_AD) {
            if (timeout <= 0) {
                serverStatus = resultId == -1 ? TYPE_REALTIME_PARSE_ERROR: serverStatus;
            } else {
                serverStatus = TYPE_REALTIME_TIMEOUT;
            }
        }

        // process result id to cache
        if (resultId == -1) {
            // The pingback always gets an id synced to adsClient. With nothing parsed, it carries
            // adsScheduleBundle as last set, which may be null.
            resultId = CupidUtils.generateResultId();
            adsClient.syncResult(resultId, adsScheduleBundle, cupidContext);
        }

        sendBootScreenPingback(resultId, serverStatus, timeout);
    }

    /**
     * Returns -1 for null input without touching serverStatus. On an exception it sets
     * TYPE_PARSE_ERROR and returns -1.
     */
    private int parseBootScreenData(final JSONObject json) {
        int resultId = -1;
        try {
            if (json != null) {
                resultId = CupidUtils.generateResultId();
                adsScheduleBundle = new AdsScheduleBundle(resultId, json, cupidContext);
                adsClient.syncResult(resultId, adsScheduleBundle, cupidContext);
                Logger.d("parseBootScreenData(): " + adsScheduleBundle.getReqUrl());
            }
        } catch (Exception e) {
            serverStatus = TYPE_PARSE_ERROR;
            Logger.e("parseBootScreenData(): " + e.toString());
            resultId = -1;
        }
        return resultId;
    }

    /**
     * lastScene receives the result id from handleAdDataByScene.
     */
    private void sendBootScreenPingback(final int lastScene, final int newScene,
                                        final int timeout) {
        Logger.d("sendBootScreenPingback(): " + lastScene
                + ", scene:" + newScene + ", "
                + ", timeout:" + timeout);
        int serverScene = newScene;
        // A real-time reply counts as an ad only when some slot has playable ads. The downgrade is
        // also written back to serverStatus.
        if (serverStatus == TYPE_REALTIME_AD) {
            boolean isEmpty = true;
            if (adsScheduleBundle != null) {
                for (SlotInfo slotInfo : adsScheduleBundle.getSlotInfoList()) {
                    if (!slotInfo.isPlayableAdsEmpty()) {
                        isEmpty = false;
                        break;
                    }
                }
            }
            if (isEmpty) {
                serverScene = TYPE_NO_REALTIME_AD;
                serverStatus = serverScene;
                Logger.d("sendBootScreenPingback(): no real time ad.");
            }
        }

        long reqTime = SharedPreferenceManager.getInstance().getReqServerTime();
        Map<String, String> map = new HashMap<String, String>();
        map.put("req_server_time", String.valueOf(reqTime));
        // Sent only when a positive timeout made handleAdDataByScene skip the app callback.
        if (timeout > 0) {
            map.put("requestDuration", String.valueOf(timeout));
        }
        adsClient.sendBootScreenPingback(lastScene, serverScene, 1,
                mixerResponse, cupidContext, map);
    }

    /**
     * Calls the app only when the configured boot screen timeout is 0 or less, and then returns
     * -1. Otherwise it returns that timeout unchanged and makes no call. With adsClient null it
     * also returns the timeout unchanged.
     */
    private int callBackAppResultId(int resultId) {
        int duration = CupidUtils.getBootscreenTimeout();
        if (duration <= 0 && adsClient != null) {
            Logger.d("callBackAppResultId(): " +
                    "AdsClient: " + adsClient.hashCode()
                    + ", resultId: " + resultId);
            adsDataCallback.callbackResultId(resultId);
            duration = INVALID_RESULT_ID;
        }
        return duration;
    }

    private Pair<Integer, String> getCurRealtimeInfo() {
        // fall back to the response cached in a file
        if (!CupidUtils.isValidStr(mixerResponse)) {
            mixerResponse = (CupidAdsProvider.getInstance()).getMixerResponseByFile("cupidBootScreenResponse");
            if (!CupidUtils.isValidStr(mixerResponse)) {
                serverStatus = TYPE_MIXER_EMPTY;
                return null;
            }
        }
        try {
            // Kept in mixerJsonObj, so later changeMixerStr2JsonObject calls reuse this object
            // instead of parsing again.
            mixerJsonObj = new JSONObject(mixerResponse);
            JSONObject interstitialConfigObj = mixerJsonObj.optJSONObject("interstitialConfig");
            // A missing interstitialConfig or firstCheckOpen counts as open.
            boolean isOpen = interstitialConfigObj != null
                    ? interstitialConfigObj.optBoolean("firstCheckOpen", true)
                    : true;
            long curTime = new Date().getTime() / 1000;
            JSONArray jsonArray =  mixerJsonObj.optJSONArray("adSlots");
            if (jsonArray == null) {
                serverStatus = TYPE_NO_AD;
                return new Pair<Integer, String>(TYPE_NO_AD, "");
            }
            int slotLen = jsonArray.length();
            for (int i = 0; i< slotLen; i++) {
                JSONObject slot = jsonArray.optJSONObject(i);
                if (slot == null) {
                    continue;
                }
                Long start = slot.optLong("orderItemStartTime");
                Long end = slot.optLong("orderItemEndTime");
                // Same window rule as the brief data: seconds, start <= now < end, and missing
                // times read as 0. Only the first slot inside its window decides, because every
                // path past this check returns.
                if (start > curTime || end <= curTime) {
                    continue;
                }

                String orderItemId;
                JSONArray adsArray = slot.optJSONArray("ads");
                if (adsArray == null) {
                    if (slot.optJSONObject("emptyTracking") != null){
                        // no ads, but an empty tracking
                        serverStatus = TYPE_EMPTY;
                        return new Pair<Integer, String>(TYPE_EMPTY, "");
                    } else {
                        // no ads at all
                        serverStatus = TYPE_NO_AD;
                        return new Pair<Integer, String>(TYPE_NO_AD, "");
                    }
                }

                int adsLen = adsArray.length();
                int mode = -1;
                StringBuilder boiBuilder = new StringBuilder();
                for (int j = 0; j < adsLen; j++) {
                    JSONObject adsObj = adsArray.optJSONObject(j);
                    if (adsObj == null) {
                        continue;
                    }
                    int orderItemType = adsObj.optInt("orderItemType");
                    orderItemId = adsObj.optString("orderItemId");
                    // The first ad not of type 2 makes the slot QS and ends the scan. boi then
                    // holds a request URL with the slot start date as yyyy-MM-dd and that order
                    // item id. start is in seconds, hence the * 1000L.
                    if (orderItemType != 2) {
                        // priority for baiai order item
                        mode = TYPE_QS;
                        boiBuilder.setLength(0);
                        boiBuilder.append("http://adserver.example/baiai?")
                                .append("dt=").append(CupidUtils.simpleDateFormat(start * 1000L, "yyyy-MM-dd"))
                                .append("&oi=").append(orderItemId);
                        break;
                    } else {
                        mode =  TYPE_QX;
                        String creativeId = adsObj.optString("creativeId");
                        String dynamicUrl;
                        JSONObject creativeObjectJSON = adsObj.optJSONObject("creativeObject");
                        if (creativeObjectJSON != null) {
                            String renderType = creativeObjectJSON.optString("renderType");
                            // Image creatives are named from portraitUrl and others from
                            // dynamicUrl. The name is cut to its first 4 characters, giving an
                            // entry such as "ori:12,cra:34,crn:abcd;".
                            if (renderType.equals("image")) {
                                dynamicUrl = creativeObjectJSON.optString("portraitUrl");
                            } else {
                                dynamicUrl = creativeObjectJSON.optString("dynamicUrl");
                            }
                            String name = CupidUtils.getFileNameByHttpUrl(dynamicUrl);
                            if (name != null && name.length() > 4) {
                                name = name.substring(0, 4);
                            }

                            boiBuilder.append("ori:").append(orderItemId)
                                    .append(",cra:").append(creativeId)
                                    .append(",crn:").append(name)
                                    .append(";");
                        }
                    }
                }
                // QX entries are URL-encoded and prefixed with "&boi=". With no usable ad entry,
                // mode stays -1 and the slot takes the QS branch with an empty boi.
                if (mode == TYPE_QX) {
                    String boi = "&boi=" + CupidUtils.URLEncode(boiBuilder.toString());
                    serverStatus = TYPE_QX;
                    return new Pair<Integer, String>(TYPE_QX, boi);
                } else if (isOpen) {
                    serverStatus = TYPE_QS;
                    return new Pair<Integer, String>(TYPE_QS, boiBuilder.toString());
                } else {
                    serverStatus = TYPE_SHOW_QS;
                    return new Pair<Integer, String>(TYPE_SHOW_QS, "");
                }
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            serverStatus = TYPE_PARSE_ERROR;
            return null;
        }
        // Reached when no slot is inside its time window.
        serverStatus = TYPE_NO_AD;
        return new Pair<Integer, String>(TYPE_NO_AD, "");
    }
}
