package com.norvabex.ads.internal.provider;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.norvabex.ads.AdsClient;
import com.norvabex.ads.IAdsDataCallback;
import com.norvabex.ads.internal.common.CupidGlobal;
import com.norvabex.ads.internal.common.CupidUtils;
import com.norvabex.ads.internal.common.Logger;
import com.norvabex.ads.internal.net.CupidHttpRequest;
import com.norvabex.ads.internal.net.TrackingConstants;
import com.norvabex.ads.internal.persist.SharedPreferenceManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that builds mixer request URLs and keeps the last mixer response in memory, in
 * preferences and in a private file, so later requests can still use it offline.
 */
public class CupidAdsProvider {

    private static final int ONE_DAY_TIME_SECOND = 86400; // 1 day total second.
    private static final int BAIAI_TIMEOUT = 1580; // BaiAi request time out.
    private static final String MIXER_DEFAULT_HOST = TrackingConstants.MIXER_SERVER_URL;
    private static final String BAIAI_DEFAULT_HOST = TrackingConstants.BAIAI_SERVER_URL;
    private static final int GTV_BOOTSCREEN_TIMEOUT = 800; // GTV boot screen request time out.

    /**
     * Created eagerly. initialization must run before any request, because URL building reads
     * cupidGlobal and the file helpers need context.
     */
    private static CupidAdsProvider instance = new CupidAdsProvider();

    private Context context;

    /**
     * With 0, requests try the local giant screen data first. Any other value always goes to the
     * network.
     */
    private int readGiantByLocal = 0;

    private CupidGlobal cupidGlobal; // CupidGlobal

    public static final String bootScreenFileName = "cupidBootScreenResponse";

    private String mixerResponse; // mixer response string

    private String giantScreenMixer; // giant screen mixer response string

    public static CupidAdsProvider getInstance() {
        return instance;
    }

    private CupidAdsProvider() {
        // Prevent from being instantiated.
    }

    /**
     * Initialization.
     */
    public void initialization(CupidGlobal global, Context context) {
        this.cupidGlobal = global;
        this.context = context;
    }

    public void requestGtvAd(int channel, IAdsDataCallback adsDataCallback, AdsClient adsClient){
        Logger.d("requestGtvAd(): start");
        String url = "";
        if(1 == channel) {
            long  currentTimeMillis = cupidGlobal.getColdBootTimeStamp();
            // isFirstShowing also stores this boot time, so a second call in the same boot returns
            // false.
            boolean shouldUseGtv = isFirstShowing();
            GtvBootScreenHelper gtvBootScreenHelper = new GtvBootScreenHelper(adsDataCallback, adsClient,
                    currentTimeMillis, shouldUseGtv);
            Pair<Integer, String> pair = gtvBootScreenHelper.getRealTimeData();
            if(pair!=null) {
                url = generateRequestUrl(1,true);
                // bfs tells the server whether this is the first cold boot of a new day, as
                // decided by isFirstShowing.
                if(shouldUseGtv) {
                    url += "&bfs=1";
                }else{
                    url += "&bfs=0";
                }
                if(CupidUtils.isValidStr(pair.second)) {
                    url = url + pair.second;
                }
                CupidHttpRequest cupidReq = new CupidHttpRequest(0,
                        getRealtimeReqTimeout(), gtvBootScreenHelper, true);
                cupidReq.execute(url);
            }
        } else if (2 == channel) {
            GiantScreenHelper giantScreenHelper = new GiantScreenHelper(adsDataCallback, adsClient, readGiantByLocal);
            // A local giant screen hit skips the giant screen network request. The boot screen
            // mixer data is refreshed in both branches.
            if(readGiantByLocal == 0
                    && giantScreenHelper.getGiantScreenByLocal(getLastImpressionOrderItemId())){
                Logger.d("readGiantByLocal: "+ readGiantByLocal);
                requestAd(1);
                return;
            }else {
                url = generateRequestUrl(channel, true);
                CupidHttpRequest cupidReq = new CupidHttpRequest(channel, getReqTimeouts(channel),
                        giantScreenHelper, true);
                cupidReq.execute(url);
                requestAd(1);
            }
        }
        Logger.d("requestGtvAd(): end: requestUrl: " + url);
    }

    /**
     * Request ad.
     */
    public void requestAd(int channel, IAdsDataCallback adsDataCallback, AdsClient adsClient){
        if (1 == channel) {
            bootScreenRealRequest(adsDataCallback, adsClient);
        } else if (2 == channel) {
            giantScreenRealRequest(adsDataCallback, adsClient);
        }
    }

    /**
     * Request ad.
     */
    public void requestAd(int channel) {
        try {
            String requestUrl = generateRequestUrl(channel, false);
            Logger.d("requestAd(): url: " + requestUrl);

            /*
             * Create http request and set parameters.
             */
            CupidHttpRequest cupidReq = new CupidHttpRequest(channel, getReqTimeouts(channel),
                    new CupidHttpRequest.IHttpCallback() {
                        @Override
                        public void responseCallback(Map<String, Object> statusInfo, int status) {
                            handleHttpResponse(statusInfo, status);
                        }
                    }, false);

            // Execute request
            cupidReq.execute(requestUrl);
        } catch (Exception e) {
            // Reported as status 3, so handleHttpResponse records a failure without trimming the
            // cached response.
            Map<String, Object> response = new HashMap<>();
            response.put("responseData", "url error: " + e.toString());
            handleHttpResponse(response, 3);
            Logger.e("requestAd():", e);
        }
    }

    /**
     * BootScreen real time request.
     */
    private void bootScreenRealRequest(IAdsDataCallback adsDataCallback, AdsClient adsClient) {
        BootScreenHelper bootScreenHelper = new BootScreenHelper(adsDataCallback, adsClient);
        Pair<Integer, String> pair = bootScreenHelper.getRealTimeData();
        if(pair != null) {
            Logger.d("bootScreenRealRequest(): ");
            // With 4, pair.second is used as the complete URL. With 5, it is appended to a
            // realtime mixer URL as extra query parameters. Any other code sends nothing.
            if(pair.first == 4){
                CupidHttpRequest cupidReq = new CupidHttpRequest(0,
                        BAIAI_TIMEOUT, bootScreenHelper, true);
                cupidReq.execute(pair.second);
                bootScreenHelper.changeMixerStr2JsonObject();
            } else if(pair.first == 5){
                String url = generateRequestUrl(1, true) + pair.second;
                CupidHttpRequest cupidReq = new CupidHttpRequest(0,
                        BAIAI_TIMEOUT, bootScreenHelper, true);
                cupidReq.execute(url);
            }
        }
    }

    /**
     * GiantScreen real time request.
     */
    private void giantScreenRealRequest(IAdsDataCallback adsDataCallback, AdsClient adsClient) {
        GiantScreenHelper giantScreenHelper = new GiantScreenHelper(adsDataCallback, adsClient, readGiantByLocal);
        if(readGiantByLocal == 0
                && giantScreenHelper.getGiantScreenByLocal(getLastImpressionOrderItemId())){
            Logger.d("readGiantByLocal: "+ readGiantByLocal);
        }else {
            String url = generateRequestUrl(2, true);
            CupidHttpRequest cupidReq = new CupidHttpRequest(2,
                    getReqTimeouts(2), giantScreenHelper, true);
            cupidReq.execute(url);
        }
    }

    /**
     * GiantScreen pre request.
     */
    private void giantScreenPreRequest(TreeMap<Long, String> deliveryMap) {

        if(deliveryMap == null || deliveryMap.isEmpty()){
            return;
        }

        // TreeMap keys are ascending, so firstKey is the earliest start and every day offset is
        // zero or more. Example: {1000:"a", 173800:"b"} gives "1000;0:a;2:b;", since (173800 -
        // 1000) / 86400 = 2. Integer division gives starts less than 86400 seconds apart the same
        // offset.
        long firstTime =  deliveryMap.firstKey();
        StringBuilder fso = new StringBuilder();
        fso.append(firstTime).append(";");

        Set<Long> keySetSorted = deliveryMap.keySet();
        for(Long time : keySetSorted){
            fso.append((time - firstTime)/86400).append(":").append(deliveryMap.get(time)).append(";");
        }

        try {
            String url = generateRequestUrl(2, false);
            // The value holds ';' and ':', so it is encoded before it goes into the query.
            url += "&fso=" + CupidUtils.URLEncode(fso.toString());

            Logger.d("requestAd(): url: " + url);
            CupidHttpRequest cupidReq = new CupidHttpRequest(2,
                    getReqTimeouts(1),
                    new CupidHttpRequest.IHttpCallback() {
                        @Override
                        public void responseCallback(Map<String, Object> statusInfo, int status) {
                            parseGiantScreenMixerResponse(statusInfo, status);
                        }
                    }, false);

            // execute http request
            cupidReq.execute(url);

        } catch (Exception e) {
            Logger.e("giantScreenPreRequest():", e);
        }
    }

    /**
     * Generate request Url.
     */
    private String generateRequestUrl(int channel, boolean isRealTime) {
        String eventId = CupidUtils.getVideoEventId();

        String domainPrefixUrl = CupidUtils.getIptvDomainPrefixeUrl(getMixerHostName());
        // If use Https,replace Http with Https
        if (CupidUtils.getUseHttps() == 1 && domainPrefixUrl.startsWith("http://")) {
            domainPrefixUrl = "https" + domainPrefixUrl.substring(4);
        }
        StringBuilder url = new StringBuilder(domainPrefixUrl);
        url.append("?");

        // Build baseLog
        url.append("a=").append(cupidGlobal.getUaaUserId())
                .append("&n=").append(cupidGlobal.getCupidUserId())
                .append("&e=").append(cupidGlobal.getAppVersion())
                .append("&r=").append(cupidGlobal.getSdkVersion())
                .append("&o=").append(eventId) // eventId
                .append("&rid=").append(eventId) // requestId
                .append("&y=").append(CupidUtils.getAdType(channel))
                .append("&q=").append(CupidUtils.getScreenIndex())
                .append("&v=").append(CupidUtils.getIsVip())
                .append("&nw=").append(CupidUtils.getNetworkType())
                .append("&d=").append(CupidUtils.getPlayerId())
                .append("&i=").append(CupidUtils.getClientType())
                .append("&imei=").append(CupidUtils.getImei())
                .append("&aid=").append(CupidUtils.getAndroidId())
                .append("&mac=").append(CupidUtils.getMac())
                .append("&lgt=").append(CupidUtils.getLongitude())
                .append("&ltt=").append(CupidUtils.getLatitude())
                .append("&pi=").append(CupidUtils.getPassportId())
                .append("&pc=").append(CupidUtils.getPassportCookie())
                .append("&dfp=").append(CupidUtils.getDfp())
                .append("&ims=").append(SharedPreferenceManager.getInstance().getDataByKey("ims"))
                .append("&upd=").append(CupidUtils.getUserPartnerData())
                .append("&nut=").append(CupidUtils.getNewUserType())
                .append("&ea=1");

        // oris is sent for every boot screen request and for every realtime request.
        if(channel == 1 || isRealTime) {
            url.append("&oris=").append(getLastImpressionOrderItemId());  // last orderItem id.
        }

        if(isRealTime) {
            url.append("&rm=1"); // is real time.
        }else{
            url.append("&rm=0"); // is not real time.
        }

        // Build deviceLog part
        try {
            // Only this device part is URL-encoded. If any call here throws, the error is logged
            // and the URL is returned without the remaining device fields.
            url.append("&l=").append(CupidUtils.URLEncode(cupidGlobal.getMobileKey()))
                    .append("&res=").append(CupidUtils.URLEncode(CupidUtils.getResolution()))
                    .append("&m=").append(CupidUtils.URLEncode(Build.MODEL))
                    .append("&os=").append(CupidUtils.URLEncode(Build.VERSION.RELEASE));
            // tvdi is sent only for gtv giant screen requests.
            if (CupidUtils.getClientType().equals("gtv") && channel == 2) {
                url.append("&tvdi=").append(CupidUtils.URLEncode("sspl:" + CupidUtils.getSupportVideoPlay()));
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        if(CupidUtils.getClientType().equals("gtv")){
            url.append("&ai=").append(CupidUtils.getAppId());
        }
        return url.toString();
    }

    /**
     * Handle http response.
     */
    private void handleHttpResponse(Map<String, Object> statusInfo, int status) {

        Logger.d("handleHttpResponse(): statusInfo: " + status + ", response: " + statusInfo);

        if (status == 0) {
            // Save response string.
            parseMixerResponse(String.valueOf(statusInfo.get("responseData")));
            // Success is recorded as 47 when the new user type is "2", otherwise as 35.
            if(CupidUtils.getNewUserType().equals("2")){
                SharedPreferenceManager.getInstance().recordRequestServerState(47, null);
            }else{
                SharedPreferenceManager.getInstance().recordRequestServerState(35, null);
            }
            SharedPreferenceManager.getInstance().saveDataByKey("req_bootscreen_spend_time", String.valueOf(statusInfo.get("duration")));
        } else {
            // Status 3 comes from the URL-building failure in requestAd, where no request was
            // sent. Only other failures trim the slots currently being shown from the cached
            // response.
            if(status!=3) {
                updateLocalResponse();
            }
            // Status 1 is recorded as 33; every other failure status is recorded as 34.
            if(status != 1) {
                SharedPreferenceManager.getInstance().recordRequestServerState(34, null);
            }else{
                SharedPreferenceManager.getInstance().recordRequestServerState(33, null);
            }
        }
    }

    /**
     * update Response when display order item.
     */
    private synchronized void updateLocalResponse() {
        Logger.d("updateLocalResponse(): lastImpressionOrderItemId: " + lastImpressionOrderItemId);
        // Nothing is trimmed until an impression id has been set. If the cached response is empty
        // or not JSON, the parse throws, the error is logged and nothing is saved.
        if(!lastImpressionOrderItemId.equals("")){
            String response = getMixerResponse();
            try {
                JSONObject jsonOri = new JSONObject(response);
                if(jsonOri.has("adSlots")){
                    JSONArray adSlotsOld = jsonOri.getJSONArray("adSlots");
                    int length = adSlotsOld.length();
                    JSONArray adSlotsNew = new JSONArray();
                    for (int i = 0; i <length ; i++) {
                        JSONObject adSlot = adSlotsOld.getJSONObject(i);
                        int startTime = adSlot.optInt("orderItemStartTime");
                        int endTime = adSlot.optInt("orderItemEndTime");
                        // Both bounds are exclusive, and currentTime must be in the same unit as
                        // the slot times. With the default currentTime of 0, only slots with a
                        // negative start would match.
                        if(startTime < currentTime && currentTime < endTime ){
                            Logger.d("updateLocalResponse(): delete id: "+ startTime);
                        }else{
                            adSlotsNew.put(adSlot);
                        }
                    }
                    jsonOri.put("adSlots", adSlotsNew);
                    mixerResponse = jsonOri.toString();
                    // Only the preferences copy is updated. The private file keeps the last full
                    // response written by saveMixerData.
                    SharedPreferenceManager.getInstance().saveDataByKey("mixer_response", mixerResponse);
                }
            } catch (JSONException e) {
                Logger.e("updateLocalResponse(): ", e);
            }
        }
    }

    private String ims;

    private String mixerHostName;
    private List<Integer> reqTimeouts;
    private String reqTimeoutsStr;
    private String realtimeReqTimeout;
    private JSONObject appConfig = null;

    private synchronized void parseMixerResponse(String response) {

        if(!CupidUtils.isValidStr(response)){
            return;
        }

        try {
            JSONObject resBase = new JSONObject(response);
            // mixerResponse is replaced before any field is read. The raw response therefore stays
            // in memory even if parsing later throws and saveMixerData is skipped.
            JSONObject globalData = new JSONObject();

            // status need be set to global.
            globalData.put("status", "0");

            // bootScreenResponse string.
            mixerResponse = response;

            // ims string.
            if(resBase.has("ims")){
                ims = resBase.optString("ims");
            }else {
                // An absent key clears the field, but saveMixerData skips empty values, so the
                // stored ims keeps its previous value.
                ims = "";
            }

            // urlConfig obj.
            if (resBase.has("urlConfig")){
                JSONObject urlConfig = resBase.optJSONObject("urlConfig");
                parseMixerUrlConfig(urlConfig);
            }

            // reqTimeouts string.
            if(resBase.has("reqTimeouts")){
                JSONArray reqTimeoutsJson = resBase.optJSONArray("reqTimeouts");
                parseMixerReqTimeouts(reqTimeoutsJson);
            }

            // When this key, urlConfig or reqTimeouts is absent, the previous in-memory value is
            // kept, and saveMixerData writes it again.
            if(resBase.has("realtimeReqTimeout")){
                realtimeReqTimeout = String.valueOf(resBase.optInt("realtimeReqTimeout"));
            }

            if(resBase.has("requestId")) {
                String rid = resBase.optString("requestId");
                globalData.put("rid", rid);
                Logger.d("parseMixerResponse(): requestId: " + rid);
            }

            // interstitial config
            JSONObject interstitialConfig = resBase.optJSONObject("interstitialConfig");
            if(interstitialConfig != null) {
                globalData.put("bon", interstitialConfig.optBoolean("firstCheckOpen", true));
            }

            JSONObject globalConfig = resBase.optJSONObject("globalConfig");
            boolean isAppMonitors = true;
            if(globalConfig != null) {
                isAppMonitors = globalConfig.optBoolean("jmLocalOpen", true);
                JSONObject appConfig = globalConfig.optJSONObject("appConfig");
                this.appConfig = appConfig;
            }

            // adSlot data
            TreeMap<Long, String> tvMap = new TreeMap<>();

            if (resBase.has("adSlots")) {
                JSONArray adSlots = resBase.optJSONArray("adSlots");
                if (adSlots != null) {
                    JSONArray jDatas = new JSONArray();
                    int slotSize = adSlots.length();
                    for (int i = 0; i < slotSize; i++) {
                        JSONObject adsObj = adSlots.optJSONObject(i);
                        if (adsObj != null) {

                            // data object
                            JSONObject jData = new JSONObject();

                            // Need ads data
                            Long st = adsObj.optLong("orderItemStartTime");
                            Long et = adsObj.optLong("orderItemEndTime");

                            jData.put("st", st);
                            jData.put("et", et);

                            JSONArray ads = adsObj.optJSONArray("ads");
                            if (ads != null) {
                                int adSize = ads.length();
                                StringBuilder b = new StringBuilder();
                                // The type stays 3 when no ad produced data. It becomes 4 when a
                                // non-gtv ad with orderItemType other than 2 is met, and 5 when
                                // gtv or type 2 ads were read.
                                int videoType = 3;
                                for (int j = 0; j < adSize; j++) {
                                    JSONObject adObj = ads.optJSONObject(j);
                                    if (adObj != null) {
                                        int orderItemType = adObj.optInt("orderItemType");
                                        String orderItemId = adObj.optString("orderItemId");

                                        if (!CupidUtils.getClientType().equals("gtv")
                                                && orderItemType != 2) {
                                            videoType = 4;
                                            // The date comes from st, which is in seconds, scaled
                                            // to milliseconds.
                                            b.append("http://t7z.cupid.example")
                                                    .append("/baiai?dt=")
                                                    .append(CupidUtils.simpleDateFormat(st * 1000, "yyyy-MM-dd")) // date
                                                    .append("&oi=").append(orderItemId);

                                            // GiantScreen support add delivery
                                            JSONObject creativeObject = adObj.optJSONObject("creativeObject");
                                            if(creativeObject != null
                                                    && "true".equals(String.valueOf(creativeObject.opt("addDelivery")))){
                                                // This overwrites any id already stored for the same
                                                // start time.
                                                tvMap.put(st, orderItemId);
                                            }
                                            // The first matching ad decides the slot; later ads in
                                            // it are not read.
                                            break;
                                        } else {

                                            String creativeId = adObj.optString("creativeId");

                                            JSONObject creativeObject = adObj.optJSONObject("creativeObject");
                                            if (creativeObject == null) {
                                                // An ad without creativeObject still marks the slot
                                                // as 5 but adds nothing to the creative list.
                                                videoType = 5;
                                                continue;
                                            }else{
                                                String renderType = creativeObject.optString("renderType");
                                                String creativeName = "";
                                                if(renderType.equals("image")){
                                                    creativeName = creativeObject.optString("portraitUrl");
                                                }else{
                                                    creativeName = creativeObject.optString("dynamicUrl");
                                                }
                                                creativeName = CupidUtils.getFileNameByHttpUrl(creativeName);
                                                // Only the first 4 characters of the file name are
                                                // sent.
                                                if(creativeName != null && creativeName.length() > 4){
                                                    creativeName = creativeName.substring(0, 4);
                                                }
                                                b.append("ori:").append(orderItemId)
                                                        .append(",cra:").append(creativeId)
                                                        .append(",crn:").append(creativeName)
                                                        .append(";");

                                                // GiantScreen support add delivery
                                                if("true".equals(String.valueOf(creativeObject.opt("addDelivery")))){
                                                    // GiantScreen support add delivery
                                                    if(tvMap.containsKey(st)){
                                                        // Order items sharing a start time are joined with
                                                        // commas, e.g. "a" then "b" gives "a,b".
                                                        StringBuilder addOrderId = new StringBuilder(tvMap.get(st));
                                                        addOrderId.append(",").append(orderItemId);
                                                        orderItemId = addOrderId.toString();
                                                    }
                                                    tvMap.put(st, orderItemId);
                                                }
                                                videoType = 5;
                                            }
                                        }
                                    }
                                }

                                jData.put("ot", videoType);

                                // set creative info.
                                if (videoType==5) {
                                    // Example: orderItemId "1", creativeId "2" and name "abcd"
                                    // give "&boi=" followed by the encoded form of
                                    // "ori:1,cra:2,crn:abcd;".
                                    jData.put("bd", "&boi=" + CupidUtils.URLEncode(b.toString()));
                                } else if (videoType==4) {
                                    jData.put("bd", b.toString());
                                }

                                jDatas.put(jData);
                            } else {
                                // A slot without ads gets "ot" 3 only when it has emptyTracking;
                                // otherwise only st and et are stored.
                                if(adsObj.optJSONObject("emptyTracking")!=null) {
                                    jData.put("ot", 3);
                                }
                                jDatas.put(jData);
                            }
                        }
                    }

                    globalData.put("data", jDatas);
                }
            }

            // save mixer data.
            saveMixerData(globalData.toString());

            Logger.d(isAppMonitors +", " +tvMap);

            // giantScreen add delivery
            if(isAppMonitors && !tvMap.isEmpty()){
                // This runs only after saveMixerData has blanked gsd and bgsd, so the data saved
                // from this pre-request is not wiped by the same parse. It is sent only when
                // jmLocalOpen is not false and at least one addDelivery item was found.
                giantScreenPreRequest(tvMap);
            }

        } catch (Exception e) {
            Logger.e("saveMixerResponse(): ", e);
        }
    }

    private void parseGiantScreenMixerResponse(Map<String, Object> statusInfo, int status) {
        if (status != 0) {
            Logger.d("parseGiantScreenMixerResponse(): " + status);
        } else {
            try {
                // giantScreenMixer is replaced even if the JSON parse that follows fails.
                giantScreenMixer = String.valueOf(statusInfo.get("responseData"));
                JSONObject bgsdMap = new JSONObject();
                JSONObject giantScreenMixerObj = new JSONObject(giantScreenMixer);
                // adSlot data
                JSONArray adSlots = giantScreenMixerObj.optJSONArray("adSlots");
                if (adSlots != null) {
                    int slotSize = adSlots.length();
                    for (int i = 0; i < slotSize; i++) {
                        JSONObject adsObj = adSlots.optJSONObject(i);
                        if (adsObj != null) {
                            // The start time is in seconds and is scaled to milliseconds for the
                            // date key.
                            Long st = adsObj.optLong("orderItemStartTime") * 1000;
                            JSONArray ads = adsObj.optJSONArray("ads");
                            if (ads != null) {
                                // Only the first ad of each slot is read.
                                JSONObject adObj = ads.optJSONObject(0);
                                if (adObj != null) {
                                    String addOrderItemId = adObj.optString("addOrderItemId");
                                    if(CupidUtils.isValidStr(addOrderItemId)) {
                                        // Slots starting on the same day share a key, and the
                                        // later slot wins.
                                        bgsdMap.put(CupidUtils.simpleDateFormat(st, "yyyy-MM-dd"), addOrderItemId);
                                    }
                                }
                            }
                        }
                    }
                    // save mixer data.
                    saveGiantMixerData(bgsdMap.toString());
                }

            } catch (Exception e) {
                Logger.e("saveMixerResponse(): ", e);
            }
        }
    }


    /**
     * The lookup falls back from memory to preferences to the private file. An empty result is
     * looked up again on the next call.
     */
    public synchronized String getMixerResponse() {
        if(CupidUtils.isValidStr(mixerResponse)){
            return mixerResponse;
        }
        mixerResponse = SharedPreferenceManager.getInstance().getDataByKey("mixer_response");
        if(!CupidUtils.isValidStr(mixerResponse)) {
            mixerResponse = getMixerResponseByFile(bootScreenFileName);
        }
        return mixerResponse;
    }

    /**
     * The list is cached after the first non-empty load. The channel 2 reduction happens only on
     * that load path and changes the shared list, so the first caller's channel decides what every
     * later caller gets. Example: stored [6000, 4000] loaded for channel 2 becomes [3000, 4000].
     * An empty result is not cached, so it is reloaded on every call.
     */
    private synchronized List<Integer> getReqTimeouts(int channel) {
        if(reqTimeouts!=null && reqTimeouts.size() > 0){
            return reqTimeouts;
        }
        reqTimeouts = getReqTimeOutsFromLocal();
        if(2 == channel){
            for (int i = 0; i < reqTimeouts.size(); i++) {
                int value = reqTimeouts.get(i);
                if(value >= 5000){
                    value = value -3000;
                }
                reqTimeouts.set(i, value);
            }
        }
        return reqTimeouts;
    }



    private synchronized String getMixerHostName() {
        if(CupidUtils.isValidStr(mixerHostName)){
            return mixerHostName;
        }
        // A stored host is cached. The default is not cached, so preferences are read again on
        // each call until a host is stored.
        mixerHostName = SharedPreferenceManager.getInstance().getDataByKey("mixer_host");
        if(CupidUtils.isValidStr(mixerHostName)) {
            return mixerHostName;
        }
        return MIXER_DEFAULT_HOST;
    }

    private List<Integer> getReqTimeOutsFromLocal() {
        List<Integer> reqTimeOuts = new ArrayList<>();
        try {
            String timeouts = SharedPreferenceManager.getInstance().getDataByKey("req_timeouts");
            // Missing or unparseable data gives an empty list. Elements that are not numbers
            // become 0.
            if(CupidUtils.isValidStr(timeouts)) {
                JSONArray reqTimeouts = new JSONArray(timeouts);
                for (int i = 0; i < reqTimeouts.length(); i++) {
                    reqTimeOuts.add(reqTimeouts.optInt(i));
                }
            }
        } catch (Exception e) {
            Logger.e("getReqTimeOutsFromLocal(): ", e);
        }
        return reqTimeOuts;
    }

    private void parseMixerUrlConfig(JSONObject urlConfig) throws JSONException {
        if(urlConfig != null) {
            // mixer url config
            JSONArray mixerHosts = urlConfig.optJSONArray("mixer");
            // Only the first host is kept. A missing or empty list leaves the previous host.
            if (mixerHosts != null && mixerHosts.length() > 0) {
                /*
                 * use the first host.
                 */
                mixerHostName = String.valueOf(mixerHosts.get(0));
            }
        }
    }

    private void parseMixerReqTimeouts(JSONArray reqTimeoutsJson) {
        if(reqTimeoutsJson != null) {
            List<Integer> reqTimeout = new ArrayList<>();
            for (int i = 0; i < reqTimeoutsJson.length(); i++) {
                Integer timeOut = reqTimeoutsJson.optInt(i);
                reqTimeout.add(timeOut);
            }
            reqTimeoutsStr = reqTimeoutsJson.toString();
            // Server values replace the cache as given. The channel 2 reduction in getReqTimeouts
            // is not applied to them.
            reqTimeouts = reqTimeout;
        }
    }

    private void saveMixerData(String bbsd){
        Map<String, String> data = new HashMap<>();

        if(CupidUtils.isValidStr(mixerResponse)) {
            data.put("mixer_response", mixerResponse);
        }

        if(CupidUtils.isValidStr(reqTimeoutsStr)) {
            data.put("req_timeouts", reqTimeoutsStr);
        }

        if(CupidUtils.isValidStr(mixerHostName)) {
            data.put("mixer_host", mixerHostName);
        }

        if(CupidUtils.isValidStr(ims)) {
            data.put("ims", ims);
        }

        if(CupidUtils.isValidStr(realtimeReqTimeout)) {
            data.put("realtime_req_timeout", realtimeReqTimeout);
        }

        // Each new mixer save clears the giant screen data. parseGiantScreenMixerResponse fills
        // gsd and bgsd again when the pre-request answers.
        data.put("gsd", "");
        data.put("bgsd", "");
        data.put("bbsd", bbsd);

        if(this.appConfig != null){
            data.put("app_config", this.appConfig.toString());
        }
        SharedPreferenceManager.getInstance().saveMapData(data);

        saveMixerResponseByFile(bootScreenFileName, mixerResponse);
    }

    private void saveGiantMixerData(String bgsd){
        Logger.d("saveGiantMixerData(): "+ bgsd);
        Map<String, String> data = new HashMap<>();

        data.put("gsd", giantScreenMixer);
        data.put("bgsd", bgsd);

        SharedPreferenceManager.getInstance().saveMapData(data);
    }

    private String lastImpressionOrderItemId = "";
    public String getLastImpressionOrderItemId() {
        return lastImpressionOrderItemId;
    }

    public void setLastImpressionOrderItemId(String lastImpressionOrderItemId) {
        Logger.d("setLastImpressionOrderItemId(): " + lastImpressionOrderItemId);
        this.lastImpressionOrderItemId = lastImpressionOrderItemId;
    }

    /**
     * This value is compared with slot start and end times in updateLocalResponse.
     */
    private long currentTime = 0;
    public void setCurrentTime(long current) {
        Logger.d("setCurrentTime(): time: " +current);
        this.currentTime = current;
    }

    /**
     * Save http response data into file in phone storage,
     * only used in case can not get data from repository.
     */
    private void saveMixerResponseByFile(String fileName, String content){
        // A null response writes nothing and leaves the previous file in place. MODE_PRIVATE
        // replaces any earlier content.
        if (content != null) {
            BufferedWriter bos = null;
            try{
                FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                bos = new BufferedWriter(new OutputStreamWriter(fos));
                bos.write(content);
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(bos!=null) {
                    try {
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Read file from phone storage.
     */
    public String getMixerResponseByFile(String fileName){
        String mixer = "";
        // An empty string, never null, is returned when there is no context or the file cannot be
        // read.
        if(context == null){
            return mixer;
        }
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try{
            FileInputStream fis = context.openFileInput(fileName);

            // convert bytes to characters.
            br = new BufferedReader(new InputStreamReader(fis));
            String aDataRow;

            // each time read through to the end of one row.
            while ((aDataRow = br.readLine()) != null) {
                // readLine drops line breaks, so a multi-line file comes back as one line. JSON
                // content is unaffected.
                sb.append(aDataRow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(br != null){
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mixer = sb.toString();
        return mixer;
    }

    public void setReadGiantByLocal(int readGiantByLocal) {
        this.readGiantByLocal = readGiantByLocal;
    }

    public String getGiantScreenMixer() {
        return giantScreenMixer;
    }

    /**
     * Judge is first showing data.
     */
    private boolean isFirstShowing() {
        // The result is true only when the stored time is on a different day and earlier than this
        // cold boot.
        boolean shouldUseGtv = false;
        String lastTimeStr = SharedPreferenceManager.getInstance().getDataByKey("rrbst");
        long lastTime = CupidUtils.stringToLong(lastTimeStr);
        long thisTime = cupidGlobal.getColdBootTimeStamp();
        Logger.d("isFirstShowing(): lastTime: " + lastTime + ", currentTime: " + thisTime);
        // 不是同一天，而且大于
        if(!CupidUtils.isSameday(lastTime, thisTime) && (thisTime > lastTime)){
            shouldUseGtv = true;
            Logger.d("isFirstShowing(): return true");
        }
        // The time is written on every call, so only the first check of a boot can return true.
        SharedPreferenceManager.getInstance().saveDataByKey("rrbst", String.valueOf(thisTime));
        return shouldUseGtv;
    }

    private int getRealtimeReqTimeout() {
        int timeout;
        // Only gtv clients use the server-supplied realtime timeout, with GTV_BOOTSCREEN_TIMEOUT
        // passed as the fallback.
        if(CupidUtils.getClientType().equals("gtv")){
            timeout = CupidUtils.stringToInt(SharedPreferenceManager.getInstance().getDataByKey("realtime_req_timeout"),
                    GTV_BOOTSCREEN_TIMEOUT);
        } else {
            timeout = GTV_BOOTSCREEN_TIMEOUT;
        }
        return timeout;
    }

    public Map<String, Object> getAppConfig() {
        JSONObject json = null;
        // The config is loaded from preferences only while the field is null. A failed parse
        // leaves it null, so the load is retried on the next call.
        if(this.appConfig == null){
            String appConfigStr = SharedPreferenceManager.getInstance().getDataByKey("app_config");
            try{
                json = new JSONObject(appConfigStr);
                this.appConfig = json;
            }catch(JSONException e){
                Logger.d("getAppConfig(): parse error: "+ e.getMessage());
            }
        }
        Map<String, Object> map = CupidUtils.convertJson2Map(this.appConfig);
        return map;
    }

}
