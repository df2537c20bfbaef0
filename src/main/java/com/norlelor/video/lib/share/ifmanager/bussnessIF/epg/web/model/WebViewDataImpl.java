/*
 * Builds the single JSON object a web page receives. Every method reads or writes one shared map,
 * mData. The init and reset methods fill values that hold across pages, the put methods add values
 * of the page being opened, and getJson serializes the whole map as it stands at that moment. Page
 * values stay in mData until something removes them, so clearData has to run before the next
 * page's values are put. Otherwise a key the new page does not set still carries the old page's
 * value.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicQDataProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaAccountManager;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.project.ProjectBuild;

/**
 * What a web page of the app is handed (through the JS bridge, as one JSON object): the device and
 * the app, the pingback base values, the server settings, the signed-in user, the dynamic settings,
 * and the values of the page that opened it (from, album, play list, ...).
 */
public class WebViewDataImpl {
    private static final String TAG = "EPG/web/WebViewDataImpl";

    /** Keys of the page values, cleared between pages by clearData(). */
    private static final String[] PAGE_KEYS = {"from", "pageType", "enterType", "incomeSrc", "buyFrom", "vipType",
            "externalMsgCall", "secdayOpen", "scoreTransfer", "extendPageParams", "businessParams", "eventid",
            "state", "album", "buyVip", "scnData", "zoneCode", "entryType", "couponActivityCode", "couponSignKey",
            "ipRecommendInfo", "qrPushData", "tagLIVE", "plId", "plName", "isTopic", "topicName", "resGroupId",
            "albumList", "webviewInitTime"};

    /**
     * One map serves the whole lifetime of this object. A repeated put on the same key replaces
     * its value in a fastjson JSONObject, so the last writer of a key wins.
     */
    private final JSONObject mData = new JSONObject();

    /** The device and the app: what stays the same for every page. */
    public void init() {
        // These device and build values are read only when this method runs, and nothing else here
        // updates these keys, so calling it again is the only way to refresh them.
        ProjectBuild build = Project.getInstance().getBuild();
        mData.put("mac", DeviceUtils.getMacAddr());
        mData.put("deviceId", DeviceUtils.getDeviceId());
        mData.put("uuid", build.getVrsUUID());
        mData.put("version", build.getVersionString());
        mData.put("showVersion", build.getShowVersion());
        mData.put("domain", build.getDomainName());
        mData.put("platformCode", build.getPlatformCode());
        mData.put("hwver", android.os.Build.MODEL);
        mData.put("defaultUserId", AppRuntimeEnv.get().getDefaultUserId());
    }

    /** The pingback base values the page's own pingbacks carry. */
    public void initPingbackBase() {
        // JSON.toJSON turns the global params into a nested JSON value rather than a string, so
        // the page reads pingbackBase as an object.
        mData.put("pingbackBase", JSON.toJSON(PingBack.getInstance().getQYMirrorGlobalParams()));
    }

    /** The server settings of the TV api (agent type, passport device id, src). */
    public void resetTVApi() {
        TVApiConfig config = TVApiConfig.get();
        mData.put("agenttype", config.getAgenttype());
        mData.put("passportId", config.getPassportId());
        mData.put("src", config.getSrc());
    }

    /** Forgets the values of the page opened before. */
    public void clearData() {
        // Removes only the keys listed in PAGE_KEYS, so device, server, user, dynamic and
        // pingbackBase values stay. A key written through put(key, value) or through a new putter
        // survives here unless it is added to PAGE_KEYS. webviewInitTime is listed even though it
        // has no putter of its own, so it reaches the map only through put(key, value).
        for (String key : PAGE_KEYS) {
            mData.remove(key);
        }
    }

    /** The signed-in user, as getUserInfoJson gives it. */
    public void initUserJsonData() {
        // getUserInfoJson returns a string, and parsing it back stores userInfo as a nested
        // object. getJson therefore emits {"userInfo":{"isLogin":1,...}} rather than an escaped
        // string.
        mData.put("userInfo", JSON.parseObject(getUserInfoJson()));
    }

    /** The dynamic settings the server sent. */
    public void initDynamicJsonData() {
        IDynamicQDataProvider provider = GetInterfaceTools.getIDynamicQDataProvider();
        // A missing provider or a missing model gives an empty object, so after a normal call the
        // page always finds a dynamic key. If converting the model throws, the error is logged and
        // dynamic keeps whatever value it had before.
        Object model = provider == null ? null : provider.getDynamicQDataModel();
        try {
            mData.put("dynamic", model == null ? new JSONObject() : JSON.toJSON(model));
        } catch (Exception e) {
            LogUtils.e(TAG, "initDynamicJsonData: ", e);
        }
    }

    /** Which kind of device the build is for (operator set-top box or OTT). */
    public void initDVBOTT() {
        ProjectBuild build = Project.getInstance().getBuild();
        // The flag is stored as 1 or 0 rather than as a boolean.
        mData.put("isOperator", build.isOperatorVersion() ? 1 : 0);
        mData.put("dvbType", build.getOprSubDvbType());
    }

    /** The signed-in user: cookie, uid, name, phone, VIP, account type. */
    public String getUserInfoJson() {
        IGalaAccountManager account = GetInterfaceTools.getIGalaAccountManager();
        JSONObject user = new JSONObject();
        // Login is checked once. When the user is logged out, cookie, uid, userName and phone
        // become empty strings and isVip becomes 0 without asking the account manager, giving for
        // example {"isLogin":0,"cookie":"",...}. hu is read whatever the login state. The account
        // manager returned above is used without a check.
        boolean login = account.isLogin(AppRuntimeEnv.get().getApplicationContext());
        user.put("isLogin", login ? 1 : 0);
        user.put("cookie", login ? account.getAuthCookie() : "");
        user.put("uid", login ? account.getUID() : "");
        user.put("userName", login ? account.getUserName() : "");
        user.put("phone", login ? account.getUserPhone() : "");
        // isVip is asked only when login is true, because && stops at a false login.
        user.put("isVip", login && account.isVip() ? 1 : 0);
        user.put("hu", account.getHu());
        return user.toJSONString();
    }

    public String getJson() {
        return mData.toJSONString();
    }

    public String getString(String key) {
        // fastjson getString gives null for an absent key and the text form of a non-string value;
        // for example, pageType 3 comes back as "3".
        return mData.getString(key);
    }

    public void put(String key, Object value) {
        mData.put(key, value);
    }

    public void put(String key, long value) {
        mData.put(key, value);
    }

    public String getFrom() {
        return mData.getString("from");
    }

    /** What the purchase started from this page is counted under. */
    public String getBuySource() {
        // Reads the buyFrom key, the one putBuyFrom writes, because the map holds no separate
        // buySource key.
        return mData.getString("buyFrom");
    }

    public String getPLId() {
        return mData.getString("plId");
    }

    public String getPLName() {
        return mData.getString("plName");
    }

    public String getResGroupId() {
        return mData.getString("resGroupId");
    }

    public void putFrom(String from) {
        mData.put("from", from);
    }

    public void putPageType(int pageType) {
        mData.put("pageType", pageType);
    }

    public void putEnterType(int enterType) {
        mData.put("enterType", enterType);
    }

    public void putIncomeSrc(String incomeSrc) {
        mData.put("incomeSrc", incomeSrc);
    }

    public void putBuyFrom(String buyFrom) {
        mData.put("buyFrom", buyFrom);
    }

    public void putVipType(String vipType) {
        mData.put("vipType", vipType);
    }

    public void putExternalMsgCall(boolean external) {
        // Stored as 1 or 0, so the page sees externalMsgCall 1 when external is true.
        mData.put("externalMsgCall", external ? 1 : 0);
    }

    public void putSecdayOpen(int secdayOpen) {
        mData.put("secdayOpen", secdayOpen);
    }

    public void putScoreTransfer(int scoreTransfer) {
        mData.put("scoreTransfer", scoreTransfer);
    }

    public void putExtendPageParams(String params) {
        mData.put("extendPageParams", params);
    }

    public void putBusinessParams(String params) {
        mData.put("businessParams", params);
    }

    public void putEventid(String eventId) {
        mData.put("eventid", eventId);
    }

    public void putState(String state) {
        mData.put("state", state);
    }

    public void putAlbum(String albumJson) {
        // albumJson is stored as a string, so getJson escapes it inside the outer object instead
        // of nesting it, unlike userInfo. The same holds for scnData, qrPushData and albumList.
        mData.put("album", albumJson);
    }

    public void putBuyVip(int buyVip) {
        mData.put("buyVip", buyVip);
    }

    public void putScnData(String scnDataJson) {
        mData.put("scnData", scnDataJson);
    }

    public void putZoneCode(int zoneCode) {
        mData.put("zoneCode", zoneCode);
    }

    public void putEntryType(int entryType) {
        mData.put("entryType", entryType);
    }

    public void putCouponActivityCode(String code) {
        mData.put("couponActivityCode", code);
    }

    public void putCouponSignKey(String key) {
        mData.put("couponSignKey", key);
    }

    public void putIpRecommendInfo(String info) {
        mData.put("ipRecommendInfo", info);
    }

    public void putQrPushData(String qrPushData) {
        mData.put("qrPushData", qrPushData);
    }

    public void putTagLIVE(int type) {
        mData.put("tagLIVE", type);
    }

    public void putPLId(String plId) {
        mData.put("plId", plId);
    }

    public void putPLName(String plName) {
        mData.put("plName", plName);
    }

    public void putIsTopic(String isTopic) {
        mData.put("isTopic", isTopic);
    }

    public void putTopicName(String topicName) {
        mData.put("topicName", topicName);
    }

    public void putResGroupId(String resGroupId) {
        mData.put("resGroupId", resGroupId);
    }

    public void putAlbumList(String albumListJson) {
        mData.put("albumList", albumListJson);
    }
}
