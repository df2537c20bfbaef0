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
import org.json.JSONObject;

/**
 * Turns the boot screen ad response into a result id for the app and the ads client, and sends a
 * pingback whose scene is kept in serverStatus.
 */
public class GtvBootScreenHelper implements CupidHttpRequest.IHttpCallback {
    // Keeps records of the server status.
    private int serverStatus = 0;
    // The result id of server responded content.
    private int resultId = -1;
    // The server response content.
    private String mixerResponse;
    private JSONObject mixerJsonObj;
    // The ads client the parsed results and pingbacks are handed to.
    private AdsClient adsClient;
    // The server ads schedule, which contains the server response ad data for
    // some advertising slots.
    private AdsScheduleBundle adsScheduleBundle;
    // The cupid context, holding the player id and the request flags.
    private CupidContext cupidContext = new CupidContext();
    // The applications callback.
    private IAdsDataCallback adsDataCallback;

    private static final int INVALID_RESULT_ID = -1;
    private static final int BRIEF_DATA_VALID = 0;

    private int timeout = -1;
    private long currentReqTime;
    private long parsePreloadTime;
    private boolean isFirstStart;

    GtvBootScreenHelper(IAdsDataCallback adsDataCallback, AdsClient adsClient,
            long currentReqTime, boolean isFirstStart) {
        this.mixerResponse = null;
        this.mixerJsonObj = null;
        this.adsScheduleBundle = null;
        this.resultId = INVALID_RESULT_ID;
        this.adsClient = adsClient;
        this.adsDataCallback = adsDataCallback;
        this.cupidContext.setPlayerId(CupidUtils.getPlayerId());
        this.cupidContext.setFirstOpen(isFirstStart);
        this.currentReqTime = currentReqTime;
        this.parsePreloadTime = 0;
        this.isFirstStart = isFirstStart;

        // Reset here so that a positive timeout read in handleAdDataByScene was set after this
        // helper was created.
        CupidUtils.setBootscreenTimeout(-1);
    }

    /**
     * Background thread handler, parsing the responsed feedback, and if ready,
     * synchronize it to the ads client.
     * 
     * @param data Response map; 'responseData' holds the response content.
     * @param statusInfo The server status info, only 0 for success.
     */
    @Override
    public void responseCallback(Map<String, Object> data, int statusInfo) {
        Logger.d("responseCallback(): statusInfo: " + statusInfo);
        long processStartTime = (new Date()).getTime();
        Logger.d("responseCallback(): [BootScreenPerform] net cost: "
                + (processStartTime - parsePreloadTime));
        // Request success and response data, otherwise, error returned.
        if (statusInfo == 0) {
            // A missing "responseData" becomes the text "null" here, not a null reference.
            mixerResponse = String.valueOf(data.get("responseData"));
            // Scene codes: 17 for success, 13 for status 1, 12 for any other failure. Later steps
            // refine them.
            serverStatus = 17;
        } else if (statusInfo == 1) {
            serverStatus = 13;
        } else {
            serverStatus = 12;
        }
        handleAdDataByScene(processStartTime);
    }

    /**
     * Order matters: parse, give the app the result id, apply the timeout, make a fallback result,
     * then send the pingback with the final scene.
     */
    private void handleAdDataByScene(long processStartTime) {
        // On first start without a successful request, fall back to the
        // locally stored data.
        if (isFirstStart && 17 != serverStatus) {
            // Scene 21 marks the first-start path that uses stored data.
            serverStatus = 21;
            cupidContext.setLocalData(true);
        }
        // If the request failed, mixerResponse may still hold the stored response loaded by
        // getBriefBootScreen, so it can be parsed here.
        if (CupidUtils.isValidStr(mixerResponse)) {
            parseBootScreenData();
        } else if (21 == serverStatus) {
            // Scene 21 with nothing to parse ends as 0.
            serverStatus = 0;
        }
        if (!isFirstStart) {
            cupidContext.setRealTime(true);
        }
        // Notify application of the result id.
        if (null != adsDataCallback) {
            long processEndTime = (new Date()).getTime();
            long cost = processEndTime - processStartTime;
            Logger.d("responseCallbackByGtv(): [BootScreenPerform] parse cost: " + cost);
            // The app may get -1 here when nothing was parsed. The fallback id made below is not
            // reported to it.
            adsDataCallback.callbackResultId(resultId);
            Logger.d("callBackAppResultId(): AdsClient: " + adsClient.hashCode()
                    + ", resultId: " + resultId);
        }

        timeout = CupidUtils.getBootscreenTimeout();
        if (timeout > 0) {
            // A positive timeout overrides the scene with 13, after the app was notified.
            serverStatus = 13;
        }
        // Without a valid result, generate a new resultId and sync it as fallback.
        if (resultId == INVALID_RESULT_ID) {
            // Gives the client and the pingback a usable id even when nothing was parsed.
            resultId = CupidUtils.generateResultId();
            adsClient.syncResult(resultId, adsScheduleBundle, cupidContext);
        }
        // Lowered only after the app has its result id, so the pingback work runs at background
        // priority.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        Logger.d("responseCallback(): " + mixerResponse);
        sendBootScreenPingback(resultId, timeout);
    }

    /**
     * Any exception, including one thrown by syncResult, reverts resultId to -1 and drops the
     * bundle. Scene 17 then becomes 15, and any other scene becomes 1.
     */
    private void parseBootScreenData() {
        try {
            resultId = CupidUtils.generateResultId();
            mixerJsonObj = new JSONObject(mixerResponse);
            adsScheduleBundle = new AdsScheduleBundle(resultId, mixerJsonObj, cupidContext);
            adsClient.syncResult(resultId, adsScheduleBundle, cupidContext);
            Logger.d("parseBootScreenData(): " + adsScheduleBundle.getReqUrl());
        } catch (Exception e) {
            resultId = INVALID_RESULT_ID;
            if (serverStatus == 17) {
                serverStatus = 15;
            } else {
                serverStatus = 1;
            }
            adsScheduleBundle = null;
            Logger.e("parseBootScreenData(): " + e.toString());
        }
    }

    /**
     * Refines the scene. No bundle or no slots turns 17 into 14 and 21 into 2. A first slot
     * without playable ads turns 17 into 16 and 21 into 3. Only the first slot is checked.
     */
    private void sendBootScreenPingback(int resultId, int timeout) {
        Logger.d("sendBootScreenPingback(): " + resultId + ", scene:" + serverStatus
                + ", timeout:" + timeout);
        // Modify the scene id for bootscreen data valid.
        if (adsScheduleBundle == null) {
            if (serverStatus == 17) {
                serverStatus = 14;
            } else if (serverStatus == 21) {
                serverStatus = 2;
            }
        } else {
            List<SlotInfo> slotInfoList = adsScheduleBundle.getSlotInfoList();
            if (slotInfoList.isEmpty()) {
                if (serverStatus == 17) {
                    serverStatus = 14;
                } else if (serverStatus == 21) {
                    serverStatus = 2;
                }
            } else {
                SlotInfo s = slotInfoList.get(0);
                if (s.isPlayableAdsEmpty()) {
                    if (serverStatus == 17) {
                        serverStatus = 16;
                    } else if (serverStatus == 21) {
                        serverStatus = 3;
                    }
                }
            }
        }

        // Add req_server_time to extra.
        long reqServerTime = SharedPreferenceManager.getInstance().getReqServerTime();
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("req_server_time", String.valueOf(reqServerTime));
        if (timeout > 0) {
            // Sent only for a positive timeout.
            extra.put("requestDuration", String.valueOf(timeout));
        }
        extra.put("bsds", String.valueOf(serverStatus));
        extra.put("bsdt", "1");
        adsClient.sendBootScreenPingback(
                resultId, serverStatus, 1, mixerResponse,
                cupidContext, extra);
    }

    /**
     * To obtain BootScreen data; requests the real-time data when this is not
     * the first start and stored data exists.
     * 
     * @return the pair of state and data string.
     */
    public Pair<Integer, String> getRealTimeData() {
        // Must run first: it loads mixerResponse and sets serverStatus, and the branch below reads
        // both.
        Pair<Integer, String> bsPair = getBriefBootScreen();

        // On first start, or when no response is stored, the caller gets the brief item, or the
        // current scene with empty data.
        if (isFirstStart || serverStatus == BRIEF_DATA_VALID) {
            if (null == bsPair) {
                bsPair = new Pair<Integer, String>(serverStatus, "");
            }
            Logger.d("getRealTimeData(): " + bsPair.first + ": " + bsPair.second);
            parsePreloadTime = (new Date()).getTime();
        } else {
            // A stored response exists, so the ads client builds the result and the app gets its
            // id at once. adsDataCallback must be non-null here.
            resultId = adsClient.manipulateBootScreenData(null, CupidUtils.getPlayerId());
            parsePreloadTime = (new Date()).getTime();
            adsDataCallback.callbackResultId(resultId);
        }
        Logger.d("getRealTimeData(): [BootScreenPerform] get preload cost: "
                + (parsePreloadTime - currentReqTime));
        return bsPair;
    }

    /**
     * If server brief data valid, to obtain the bootscreen info first.
     * 
     * @return Pair of the current item's type and data, or null if none.
     */
    private Pair<Integer, String> getBriefBootScreen() {
        // Reads both stored keys in one call. On a later start it only sets the scene from
        // mixer_response and returns null. Any exception yields null.
        try {
            List<String> filedList = new ArrayList<String>();
            filedList.add("mixer_response");
            filedList.add("bbsd");
            final Map<String, String> briefBootScreenData = SharedPreferenceManager.getInstance()
                    .getDataMapByKey(filedList);
            String briefBootScreen = briefBootScreenData.get("bbsd");
            mixerResponse = briefBootScreenData.get("mixer_response");
            if (!isFirstStart) {
                if (!CupidUtils.isValidStr(mixerResponse)) {
                    serverStatus = BRIEF_DATA_VALID;
                    Logger.d("getBriefBootScreen(): no mixer response");
                } else {
                    serverStatus = 21;
                }
                return null;
            }
            Logger.d("getBriefBootScreen(): " + briefBootScreen);
            if (!CupidUtils.isValidStr(briefBootScreen)) {
                return null;
            }
            final JSONObject bbsObj = new JSONObject(briefBootScreen);
            // A missing status counts as 1, so only an explicit 0 is accepted.
            final int state = bbsObj.optInt("status", 1);
            if (state != BRIEF_DATA_VALID) {
                return null;
            }
            final JSONArray bbsArray = bbsObj.optJSONArray("data");
            if (bbsArray == null) {
                return null;
            }
            // Item windows are in seconds. The first item with st <= now < et wins; for example,
            // st 100 and et 200 match at 150 but not at 200.
            long currentDataTime = (new Date()).getTime() / 1000;
            final int arrayLength = bbsArray.length();
            for (int index = 0; index < arrayLength; ++index) {
                final JSONObject itemObj = bbsArray.getJSONObject(index);
                long startTime = itemObj.optLong("st");
                long endTime = itemObj.optLong("et");
                if (startTime <= currentDataTime && endTime > currentDataTime) {
                    String itemData = itemObj.optString("bd");
                    int type = itemObj.optInt("ot");
                    return new Pair<Integer, String>(type, itemData);
                }
            }
        } catch (Exception e) {
            // return null(No need to anything about bootscreen).
        }
        return null;
    }

}
