package com.norvabex.ads.internal.provider;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Delivers the giant screen result id to the app, either from locally stored data for the current
 * tvId or from a mixer reply. Each callback sends one pingback, and dataFlag records the path
 * taken and is reported as "lc".
 */
public class GiantScreenHelper implements CupidHttpRequest.IHttpCallback  {

    // dataFlag values
    public static final int FLAG_DEFAULT = 0;
    public static final int FLAG_NOT_OPEN = 2;
    public static final int FLAG_NOT_UNION_BY_BOOT = 3;

    private static final int FLAG_BY_LOCAL = 1;
    private static final int FLAG_LOCAL_EMPTY = 4;
    private static final int FLAG_NOT_UNION_BY_LOCAL = 5;
    private static final int FLAG_LOCAL_INVALID = 6;
    private static final int FLAG_BOOT_SCREEN_INVALID = 7;

    private AdsClient adsClient;
    private IAdsDataCallback adsDataCallback;

    private int serverStatus;
    private AdsScheduleBundle adsScheduleBundle = null;
    private String mixerResponse = null;

    private int dataFlag;
    private long timer;

    private CupidContext cupidContext;

    /**
     * timer starts here; callBackAppResultId turns it into the elapsed time reported as "rd".
     */
    GiantScreenHelper(IAdsDataCallback callback, AdsClient client, int boolFlag) {
        timer = CupidUtils.getCurTime();
        cupidContext = new CupidContext();
        adsClient = client;
        adsDataCallback = callback;
        dataFlag = boolFlag;
        cupidContext.setPlayerId(CupidUtils.getPlayerId());
    }

    /**
     * Returns true only when the local data was used and the app already received its id. On
     * false, dataFlag says why and the app has not been called back.
     */
    public boolean getGiantScreenByLocal(String tvId) {
        if (!CupidUtils.isValidStr(tvId)) {
            Logger.d("getGiantScreenByLocal(): id empty.");
            dataFlag = FLAG_BOOT_SCREEN_INVALID;
            return false;
        }

        List<String> keys = new ArrayList<>();
        keys.add("gsd");
        keys.add("bgsd");
        Map<String, String> map = SharedPreferenceManager.getInstance().getDataMapByKey(keys);
        mixerResponse = map.get("gsd");
        String mixerIds = map.get("bgsd");

        if (!CupidUtils.isValidStr(mixerIds) || !CupidUtils.isValidStr(mixerResponse)) {
            // sp is empty
            Logger.d("getGiantScreenByLocal(): empty.");
            dataFlag = FLAG_LOCAL_EMPTY;
            return false;
        }

        try {
            JSONObject json = new JSONObject(mixerIds);
            // bgsd is a JSON object keyed by today's date as yyyy-MM-dd, and tvId matches when it
            // is one of the semicolon-separated ids in that day's entry. A missing day reads as "",
            // which gives FLAG_NOT_UNION_BY_LOCAL.
            String ids =";" + json.optString(CupidUtils.getCurDate("yyyy-MM-dd")) + ";";
            Logger.d("getGiantScreenByLocal(): "+ids+", "+tvId);
            Logger.d("getGiantScreenByLocal(): " + mixerResponse);
            if (!ids.contains(";" + tvId + ";")) {
                // id is not in today's local list
                dataFlag = FLAG_NOT_UNION_BY_LOCAL;
                return false;
            }

            // Set before parsing; a parse failure overwrites it with FLAG_LOCAL_INVALID.
            dataFlag = FLAG_BY_LOCAL;
            int resultId = CupidUtils.generateResultId();
            JSONObject jsonObj = new JSONObject(mixerResponse);
            cupidContext.setLocalData(true);
            adsScheduleBundle = new AdsScheduleBundle(resultId, jsonObj, cupidContext);
            serverStatus = BootScreenHelper.TYPE_HAS_AD;
            callBackAppResultId(resultId);
        } catch (Exception e) {
            dataFlag = FLAG_LOCAL_INVALID;
            Logger.e("getGiantScreenByLocal(): ", e);
            return false;
        }
        return true;
    }

    @Override
    public void responseCallback(Map<String, Object> map, int response) {
        int resultId = -1;
        Logger.d("responseCallback(): statusInfo: " + response);
        if (response == 0) {
            mixerResponse = String.valueOf(map.get("responseData"));
            resultId = parseGiantScreenData(mixerResponse);
        } else if (response == 1) {
            serverStatus = BootScreenHelper.TYPE_MIXER_TIMEOUT;
        } else {
            serverStatus = BootScreenHelper.TYPE_MIXER_ERROR;
        }
        callBackAppResultId(resultId);
    }

    /**
     * Sets serverStatus to TYPE_HAS_AD or TYPE_PARSE_ERROR. The id is synced to adsClient only
     * later, in callBackAppResultId.
     */
    private int parseGiantScreenData(final String response) {
        int resultId = -1;
        try {
            resultId = CupidUtils.generateResultId();
            JSONObject json = new JSONObject(response);
            cupidContext.setLocalData(false);
            adsScheduleBundle = new AdsScheduleBundle(resultId, json, cupidContext);
            Logger.d("parseGiantScreenData(): " + adsScheduleBundle.getReqUrl());
            serverStatus= BootScreenHelper.TYPE_HAS_AD;
        } catch (Exception e) {
            resultId = -1;
            serverStatus = BootScreenHelper.TYPE_PARSE_ERROR;
            Logger.e("parseGiantScreenData(): ", e);
        }
        Logger.d("parseGiantScreenData(): end");
        return resultId;
    }

    private void callBackAppResultId(int resultId) {
        if (adsClient == null || adsDataCallback == null) {
            Logger.e("callBackAppResultId error!");
            return;
        }
        Logger.d("callBackAppResultId(): "
                + "AdsClient: " + adsClient.hashCode()
                + ", resultId: " + resultId);
        // Synced before the app is told, so adsClient already knows the id when the app uses it.
        if (resultId != -1) {
            adsClient.syncResult(resultId, adsScheduleBundle, cupidContext);
        }
        timer = CupidUtils.getCurTime() - timer;
        adsDataCallback.callbackResultId(resultId);
        // Lowers the calling thread only after the app callback, so the callback runs at the
        // original priority. The pingback and anything after it on this thread run at background
        // priority.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        sendBootScreenPingback(resultId);
    }

    private void sendBootScreenPingback(int resultId) {
        Logger.d("sendBootScreenPingback(): " + resultId);
        // Only the first slot is checked for playable ads.
        if (serverStatus == BootScreenHelper.TYPE_HAS_AD) {
            if (adsScheduleBundle == null) {
                serverStatus = BootScreenHelper.TYPE_NO_AD;
            } else {
                List<SlotInfo> list = adsScheduleBundle.getSlotInfoList();
                if (list.isEmpty()) {
                    serverStatus = BootScreenHelper.TYPE_NO_AD;
                } else if (list.get(0).isPlayableAdsEmpty()) {
                    // first slot has no playable ads
                    serverStatus = BootScreenHelper.TYPE_EMPTY;
                }
            }
        }

        if (resultId == -1) {
            resultId = CupidUtils.generateResultId();
            adsClient.syncResult(resultId, adsScheduleBundle, cupidContext);
        }
        Map<String, String> map = new HashMap<String, String>();
        StringBuilder builder = new StringBuilder();
        // For example, timer 350 and dataFlag 1 give "rd:350;lc:1;pc:0;".
        builder.append("rd:").append(timer).append(";");
        builder.append("lc:").append(dataFlag).append(";");
        builder.append("pc:").append(FLAG_DEFAULT).append(";");
        map.put("customInfo", builder.toString());
        adsClient.sendBootScreenPingback(resultId, serverStatus, 2,
                mixerResponse, cupidContext, map);
    }
}
