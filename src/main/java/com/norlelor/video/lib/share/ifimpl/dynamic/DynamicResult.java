/*
 * Holds the dynamic settings in one in-memory map keyed by setting name. The map is loaded once
 * from shared preferences when the singleton is first fetched, and it is written back only when
 * saveDataToLocal is called. Typed getters read a key through value() and coerce whatever object
 * is stored there, falling back to a per-getter default when the key is absent or unusable;
 * setters store the raw value with put(). Downloaded resource paths live in a nested map under one
 * reserved key, so they are saved and reloaded together with the settings. All map access locks on
 * the single instance.
 */
package com.norlelor.video.lib.share.ifimpl.dynamic;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.VipGuideInfo;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The dynamic settings the server sent, kept by name and saved between starts. A setting the
 * server never sent reads as its default.
 */
public class DynamicResult implements IDynamicResult {

    /**
     * Log tag used only for load and parse failures.
     */
    private static final String TAG = "DynamicResult";
    /**
     * Name of the private preferences file; changing it means the next load reads nothing and
     * every getter starts from its default.
     */
    private static final String PREF_NAME = "dynamic_result";
    /**
     * The whole map is stored as one JSON string under this single key, so every save rewrites all
     * settings at once rather than one field.
     */
    private static final String PREF_KEY = "data";
    /**
     * Reserved key in mValues whose value is the nested map from resource key to local path;
     * because it sits in the same map, saveDataToLocal persists the paths too, and any plain
     * setting stored under this name would be read as the path map.
     */
    private static final String RES_PATHS = "dynamicResPaths";
    /**
     * Created lazily by get(); every caller shares this one instance and its map.
     */
    private static DynamicResult sInstance;

    /**
     * Touched only while holding this instance's lock, through the synchronized helpers. After a
     * reload its values are whatever fastjson produced (Boolean, numbers, strings, JSONObject),
     * which is why the typed getters accept several types for one key.
     */
    private final Map<String, Object> mValues = new HashMap<String, Object>();

    /**
     * The class-level lock makes creation and the first load happen exactly once even when several
     * threads ask at the same time; later calls just return the instance.
     */
    public static synchronized DynamicResult get() {
        if (sInstance == null) {
            sInstance = new DynamicResult();
            // Loading inside the locked block means no caller ever sees the instance before the
            // saved settings are in the map.
            sInstance.loadDataFromLocal();
        }
        return sInstance;
    }

    /**
     * Looked up on every load and save instead of being cached, so AppRuntimeEnv must already hold
     * an application context whenever either runs.
     */
    private SharedPreferences prefs() {
        return AppRuntimeEnv.get().getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Runs once, on an empty map, right after construction.
     */
    private synchronized void loadDataFromLocal() {
        try {
            // Null means nothing has been saved yet; the map then stays empty and every getter
            // returns its default until values are put.
            String json = prefs().getString(PREF_KEY, null);
            if (json != null) {
                // JSONObject is itself a Map, so all top-level fields are copied in; nested
                // objects such as the path map arrive as JSONObject, which still passes the
                // instanceof Map checks below. Parsing finishes before putAll runs, so a corrupt
                // string adds nothing.
                mValues.putAll(JSON.parseObject(json));
            }
        } catch (Exception e) {
            // The failure is only logged; the app carries on with defaults rather than failing to
            // start.
            LogUtils.e(TAG, "load error ", e);
        }
    }

    /** Saves every setting, so the next start begins with them. */
    public synchronized void saveDataToLocal() {
        // apply() updates the preferences in memory at once and writes the file in the background.
        // Setters and path changes only touch mValues, so any change not followed by this call is
        // gone when the process ends.
        prefs().edit().putString(PREF_KEY, JSON.toJSONString(mValues)).apply();
    }

    /**
     * HashMap accepts null, and a null value makes the typed getters return their default, so
     * putting null acts like clearing the setting.
     */
    private synchronized void put(String key, Object value) {
        mValues.put(key, value);
    }

    /**
     * A missing key and a key mapped to null both come back as null here, and every typed getter
     * treats the two cases the same.
     */
    private synchronized Object value(String key) {
        return mValues.get(key);
    }

    private boolean getBool(String key, boolean defaultValue) {
        Object v = value(key);
        // A stored Boolean, either from a setter or from reloaded JSON true/false, is returned
        // without any text conversion.
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        // Any other object counts as true only if its text is "true" in any case or exactly "1".
        // For example Integer 1 gives true and "TRUE" gives true, while Integer 2, "yes" or "0"
        // give false; only a missing or null value yields defaultValue.
        return v == null ? defaultValue : "true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString());
    }

    private int getInt(String key, int defaultValue) {
        Object v = value(key);
        if (v instanceof Number) {
            // Any Number is narrowed with intValue(): a stored 2.9 becomes 2 and a long beyond the
            // int range wraps around.
            return ((Number) v).intValue();
        }
        try {
            // Other objects are parsed from their text, so "12" gives 12 while " 12", "12.0" or a
            // Boolean throw and fall back to defaultValue.
            return v == null ? defaultValue : Integer.parseInt(v.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Same rules as getInt at long width: numbers are widened or narrowed, text is parsed, and
     * unparsable text gives defaultValue.
     */
    private long getLong(String key, long defaultValue) {
        Object v = value(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? defaultValue : Long.parseLong(v.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private double getDouble(String key, double defaultValue) {
        Object v = value(key);
        // Only real Number objects count here; numeric text such as "1.5" returns defaultValue
        // instead of being parsed.
        return v instanceof Number ? ((Number) v).doubleValue() : defaultValue;
    }

    private String getStr(String key, String defaultValue) {
        Object v = value(key);
        // Every stored type becomes text, so a Boolean reads as "true" and a number as its decimal
        // form; only a missing or null value gives defaultValue.
        return v == null ? defaultValue : v.toString();
    }

    /** The local file of a downloaded dynamic resource, or null. */
    @SuppressWarnings("unchecked")
    public synchronized String getDynamicResPath(String resKey) {
        // Reads the nested map straight from mValues rather than through value(), as this method
        // already holds the same lock.
        Object paths = mValues.get(RES_PATHS);
        // Null when no path map exists yet or when the key was never added.
        return paths instanceof Map ? (String) ((Map<String, Object>) paths).get(resKey) : null;
    }

    /** Every downloaded dynamic resource's local file, by resource key (a copy). */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, String> getDynamicResPaths() {
        // A fresh map on each call, so callers may change it without touching the stored paths,
        // and later additions do not show up in it.
        Map<String, String> copy = new HashMap<String, String>();
        Object paths = mValues.get(RES_PATHS);
        if (paths instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) paths).entrySet()) {
                // String.valueOf turns a null path into the four-letter text "null" rather than a
                // null entry.
                copy.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    public synchronized void addDynamicResPath(String resKey, String path) {
        Object paths = mValues.get(RES_PATHS);
        // The nested map is created on first use and also replaces any non-map value found under
        // the reserved key. For example, the first call with key "a" and path "/p" leaves mValues
        // holding dynamicResPaths mapped to a map with "a" to "/p"; adding "a" again overwrites
        // the earlier path.
        if (!(paths instanceof Map)) {
            paths = new HashMap<String, Object>();
            mValues.put(RES_PATHS, paths);
        }
        ((Map<String, Object>) paths).put(resKey, path);
    }

    @SuppressWarnings("unchecked")
    public synchronized void removeDynamicResPath(String resKey) {
        // Does nothing when no path map exists; like an add, the removal reaches storage only
        // after saveDataToLocal.
        Object paths = mValues.get(RES_PATHS);
        if (paths instanceof Map) {
            ((Map<String, Object>) paths).remove(resKey);
        }
    }

    /** Market information shows unless the server turned it off. */
    @Override
    public boolean showMarketInfo() {
        // The one boolean here whose default is true: with nothing stored, market info shows, and
        // a stored false, "false" or "0" turns it off.
        return getBool("showMarketInfo", true);
    }

    @Override
    public String httpsSwitch() {
        // Empty text when unset; a stored Boolean or number is returned as its text form.
        return getStr("httpsSwitch", "");
    }

    /** The resource key of the operation image of that kind. */
    @Override
    public String getSpecifiedOperateImageResId(OperationImageType type) {
        // The lookup key is "operateImage_" followed by the type's value, so a type whose value is
        // 3 reads the key "operateImage_3"; unknown kinds give "".
        return getStr("operateImage_" + type.getValue(), "");
    }

    @Override
    public VipGuideInfo getVipGuideInfo() {
        // The stored text is parsed on every call, so each call returns a new VipGuideInfo; an
        // unset value gives null.
        String json = getStr("vipGuideInfo", null);
        try {
            return json == null ? null : JSON.parseObject(json, VipGuideInfo.class);
        } catch (Exception e) {
            // Unparsable JSON also gives null, so callers cannot tell it apart from an unset
            // value.
            return null;
        }
    }

    /** Reads the open-apk alert control: enable, strategy, response and tip. */
    @Override
    public void setOpenApkAlertJson(String config) {
        try {
            // A null config leaves all four alert settings unchanged, as does text that fails to
            // parse, since the catch below skips every put.
            JSONObject json = config == null ? null : JSON.parseObject(config);
            if (json != null) {
                // fastjson's getIntValue gives 0 for a missing field, so the alert is enabled only
                // when the field is exactly 1; a value of 2 or an absent field stores false.
                put("openApkAlertEnable", json.getIntValue(KEY_OPENAPK_ALERT_ENABLE) == 1);
                // Stored as an Integer and read back by getInt; a missing field stores 0, which
                // matches the getter default.
                put("openApkAlertStrategy", json.getIntValue(KEY_OPENAPK_ALERT_STRATEGY));
                put("openApkAlertResponse", json.getIntValue(KEY_OPENAPK_ALERT_RESPONSE));
                // A missing tip stores null, which getOpenApkAlertTip then reports as "".
                put("openApkAlertTip", json.getString(KEY_OPENAPK_ALERT_TIP));
            }
        } catch (Exception e) {
            // The four puts run one after another, so if a later field throws, the fields already
            // put keep their new values and the rest keep their old ones.
            LogUtils.e(TAG, "bad open apk alert config ", e);
        }
    }

    @Override
    public String getAIWatchTagURL() {
        return getStr("aIWatchTagURL", "");
    }

    @Override
    public String getAIRecognizeTagUrl() {
        return getStr("aIRecognizeTagUrl", "");
    }

    @Override
    public String getAIRadarFixGuideImg() {
        return getStr("aIRadarFixGuideImg", "");
    }

    @Override
    public boolean isEnableMemoryBootUp() {
        // Key names and method names differ in places, and each key is also the field name in the
        // saved JSON, so renaming a key makes the getter read its default until the value is put
        // again.
        return getBool("enableMemoryBootUp", false);
    }

    @Override
    public void setEnableMemoryBootUp(boolean enable) {
        // Like every setter here this changes memory only; call saveDataToLocal for the value to
        // survive a restart.
        put("enableMemoryBootUp", enable);
    }

    @Override
    public boolean getPayBeforePreview() {
        return getBool("payBeforePreview", false);
    }

    @Override
    public String getOpenApkAlertTip() {
        return getStr("openApkAlertTip", "");
    }

    @Override
    public int getOpenApkAlertStrategy() {
        // Gives 0 both when unset and when the stored text is not a plain integer.
        return getInt("openApkAlertStrategy", 0);
    }

    @Override
    public int getOpenApkAlertResponse() {
        return getInt("openApkAlertResponse", 0);
    }

    @Override
    public boolean getOpenApkAlertEnable() {
        // setOpenApkAlertJson stores a Boolean here, so this path returns it directly.
        return getBool("openApkAlertEnable", false);
    }

    @Override
    public String getIseUrlString() {
        return getStr("iseUrlString", "");
    }

    @Override
    public boolean getIsCheckInFun() {
        // Reads the key "checkInFun", without the "Is" of the method name.
        return getBool("checkInFun", false);
    }

    @Override
    public int getClientType() {
        // Default 0; a value stored as text such as "2" is still parsed to 2.
        return getInt("clientType", 0);
    }

    @Override
    public String get1080pGuideBgImgUrls() {
        return getStr("1080pGuideBgImgUrls", "");
    }

    @Override
    public String get4kGuideBgImgUrls() {
        return getStr("4kGuideBgImgUrls", "");
    }

    @Override
    public String getHdrGuideBgImgUrls() {
        return getStr("hdrGuideBgImgUrls", "");
    }

    @Override
    public String getPurchaseGuideTipUrlString() {
        return getStr("purchaseGuideTipUrlString", "");
    }

    @Override
    public String getPurchaseGuideTipText() {
        return getStr("purchaseGuideTipText", "");
    }

    @Override
    public String getLivePurchaseGuideTipText() {
        return getStr("livePurchaseGuideTipText", "");
    }

    @Override
    public String getCarouselLoadingInfo() {
        return getStr("carouselLoadingInfo", "");
    }

    @Override
    public boolean isSupportIpRecommend() {
        return getBool("supportIpRecommend", false);
    }

    @Override
    public boolean getWxLoginQrXcx() {
        return getBool("wxLoginQrXcx", false);
    }

    @Override
    public boolean getMsgDialogIsOutAPP() {
        return getBool("msgDialogIsOutAPP", false);
    }

    @Override
    public String getDailyName() {
        return getStr("dailyName", "");
    }

    @Override
    public String getPlayerPurchaseTipInfo() {
        return getStr("playerPurchaseTipInfo", "");
    }

    @Override
    public String getPlayerPurchaseTipButtonInfo() {
        return getStr("playerPurchaseTipButtonInfo", "");
    }

    @Override
    public String getInterRecomFilmTimeURL() {
        return getStr("interRecomFilmTimeURL", "");
    }

    @Override
    public boolean getHasRecommend() {
        return getBool("hasRecommend", false);
    }

    @Override
    public String getInteractZCVipConner() {
        return getStr("interactZCVipConner", "");
    }

    @Override
    public String getVipPushPreviewTip() {
        return getStr("vipPushPreviewTip", "");
    }

    @Override
    public String getVipPushPreviewEndTip() {
        return getStr("vipPushPreviewEndTip", "");
    }

    @Override
    public String getAdInfo() {
        return getStr("adInfo", "");
    }

    @Override
    public String getPaymentLockURL() {
        return getStr("paymentLockURL", "");
    }

    @Override
    public String getPaymentUnlockURL() {
        return getStr("paymentUnlockURL", "");
    }

    @Override
    public String getPaymentTopPayURL() {
        return getStr("paymentTopPayURL", "");
    }

    @Override
    public String getHomeModeGuidePicUrl() {
        return getStr("homeModeGuidePicUrl", "");
    }

    @Override
    public String getHomeModeGuideTitle() {
        // Falls back to the interface's default title instead of "" when unset.
        return getStr("homeModeGuideTitle", DEFAULT_KEY_HOME_MODE_GUIDE_TITLE);
    }

    @Override
    public String getHomeModeGuideFrequency() {
        return getStr("homeModeGuideFrequency", "");
    }

    @Override
    public boolean isEnableElderModeGuide() {
        return getBool("enableElderModeGuide", false);
    }

    @Override
    public boolean isEnableElderMode() {
        return getBool("enableElderMode", false);
    }

    @Override
    public String getPopGuideMode() {
        return getStr("popGuideMode", "");
    }

    @Override
    public void setPopGuideMode(String popGuideMode) {
        // Passing null makes getPopGuideMode return "" again.
        put("popGuideMode", popGuideMode);
    }

    @Override
    public String getPopGuideModeUrl() {
        return getStr("popGuideModeUrl", "");
    }

    @Override
    public void setPopGuideModeUrl(String popGuideModeUrl) {
        put("popGuideModeUrl", popGuideModeUrl);
    }

    @Override
    public boolean isLogoStatusEnable() {
        return getBool("logoStatusEnable", false);
    }

    @Override
    public void setLogoStatusEnable(boolean enable) {
        put("logoStatusEnable", enable);
    }

    @Override
    public void setLogoStatusEnableMenu(boolean enable) {
        // A separate key from "logoStatusEnable"; isLogoStatusEnable reads only the other one.
        put("logoStatusEnableMenu", enable);
    }

    @Override
    public boolean getPayAfterPreview() {
        return getBool("payAfterPreview", false);
    }

    @Override
    public boolean getIsDisableP2PUpload() {
        // Reads "disableP2PUpload", the same key setIsDisableP2PUpload writes near the end of the
        // class.
        return getBool("disableP2PUpload", false);
    }

    @Override
    public String getDefaultBackgroundPicUrl() {
        return getStr("defaultBackgroundPicUrl", "");
    }

    @Override
    public String getVodLoadingInfo() {
        return getStr("vodLoadingInfo", "");
    }

    @Override
    public String getPointMessagePicUrl() {
        return getStr("pointMessagePicUrl", "");
    }

    @Override
    public void setShowMarketInfo(boolean enable) {
        // Writes the key showMarketInfo reads; storing false overrides that getter's true default.
        put("showMarketInfo", enable);
    }

    @Override
    public String getAgedLeadFrequency() {
        return getStr("agedLeadFrequency", "");
    }

    @Override
    public boolean getLoginGiftTop() {
        return getBool("loginGiftTop", false);
    }

    @Override
    public void setLoginGiftTop(boolean enable) {
        put("loginGiftTop", enable);
    }

    @Override
    public int getWaterMarkKey5Time() {
        // Stored as an Integer by the setter below; after a save and reload fastjson gives back a
        // number, which getInt narrows.
        return getInt("waterMarkKey5Time", 0);
    }

    @Override
    public void setWaterMarkKey5Time(int waterMarkKey5Time) {
        put("waterMarkKey5Time", waterMarkKey5Time);
    }

    @Override
    public int getWaterMarkVipKey6Time() {
        return getInt("waterMarkVipKey6Time", 0);
    }

    @Override
    public void setWaterMarkVipKey6Time(int waterMarkVipKey6Time) {
        put("waterMarkVipKey6Time", waterMarkVipKey6Time);
    }

    @Override
    public boolean getIsOpenHcdn() {
        // Reads "openHcdn", written by setIsOpenHcdn.
        return getBool("openHcdn", false);
    }

    @Override
    public boolean getTabMineLogout() {
        return getBool("tabMineLogout", false);
    }

    @Override
    public boolean getTabMineAccountManage() {
        return getBool("tabMineAccountManage", false);
    }

    @Override
    public boolean getTabMineMyAccount() {
        return getBool("tabMineMyAccount", false);
    }

    @Override
    public boolean getIsOpenRootCheck() {
        // Shares "openRootCheck" with setIsOpenRootCheck.
        return getBool("openRootCheck", false);
    }

    @Override
    public boolean getIsOpenAdVipGuide() {
        return getBool("openAdVipGuide", false);
    }

    @Override
    public boolean getMemberInfoCard() {
        return getBool("memberInfoCard", false);
    }

    @Override
    public boolean getEnablePrivacyPolicy() {
        return getBool("enablePrivacyPolicy", false);
    }

    @Override
    public boolean enableSendPingbackToYinHe() {
        return getBool("enableSendPingbackToYinHe", false);
    }

    @Override
    public boolean enablePoint() {
        return getBool("enablePoint", false);
    }

    @Override
    public boolean getIsHomeRequestOnlyForLaunch() {
        // This key and "homeRequestForLaunchAndEvent" are stored independently, each false by
        // default, and nothing here keeps them from both being true.
        return getBool("homeRequestOnlyForLaunch", false);
    }

    @Override
    public boolean getIsHomeRequestForLaunchAndEvent() {
        return getBool("homeRequestForLaunchAndEvent", false);
    }

    @Override
    public String getABTest() {
        return getStr("aBTest", "");
    }

    @Override
    public String getHAJSONString() {
        return getStr("hAJSONString", "");
    }

    @Override
    public boolean getNoActivityEvent() {
        return getBool("noActivityEvent", false);
    }

    @Override
    public void setNoActivityEvent(boolean noActivityEvent) {
        // A false stored here reads back the same as an unset key, since the default is also
        // false.
        put("noActivityEvent", noActivityEvent);
    }

    @Override
    public String getNoTab() {
        return getStr("noTab", "");
    }

    @Override
    public void setNoTab(String noTab) {
        put("noTab", noTab);
    }

    @Override
    public boolean isOnlyMemoryLog() {
        return getBool("onlyMemoryLog", false);
    }

    @Override
    public void setOnlyMemoryLog(boolean onlyMemoryLog) {
        put("onlyMemoryLog", onlyMemoryLog);
    }

    @Override
    public boolean isDirectWriteLog() {
        return getBool("directWriteLog", false);
    }

    @Override
    public void setDirectWriteLog(boolean onlyMemoryLog) {
        // Stores under "directWriteLog", the key isDirectWriteLog reads back.
        put("directWriteLog", onlyMemoryLog);
    }

    @Override
    public String getLogrecordConfig() {
        // Defaults to the interface constant rather than "" when unset.
        return getStr("logrecordConfig", DEFAULT_LOGRECORD_CONFIG);
    }

    @Override
    public void setLogrecordConfig(String logrecordConfig) {
        put("logrecordConfig", logrecordConfig);
    }

    @Override
    public String getSeekBarConfigURL() {
        return getStr("seekBarConfigURL", "");
    }

    @Override
    public String getLoginCode() {
        return getStr("loginCode", "");
    }

    @Override
    public String getLoginJson() {
        return getStr("loginJson", "");
    }

    @Override
    public String getPlayerConfigPath() {
        return getStr("playerConfigPath", "");
    }

    @Override
    public String getChildAppUrl() {
        return getStr("childAppUrl", "");
    }

    @Override
    public String getChildPatchDownloadIntro() {
        return getStr("childPatchDownloadIntro", "");
    }

    @Override
    public String getFunctionCloudCfgPath() {
        return getStr("functionCloudCfgPath", "");
    }

    @Override
    public void setFunctionCloudCfgPath(String functionCloudCfgPath) {
        put("functionCloudCfgPath", functionCloudCfgPath);
    }

    @Override
    public String getLiveLoadingInfo() {
        return getStr("liveLoadingInfo", "");
    }

    @Override
    public boolean getLoginVersion() {
        return getBool("loginVersion", false);
    }

    @Override
    public void setLoginVersion(boolean loginVersion) {
        // Stored as a Boolean; after a reload it is still a Boolean, so getLoginVersion returns it
        // directly.
        put("loginVersion", loginVersion);
    }

    @Override
    public String getPointText() {
        return getStr("pointText", "");
    }

    @Override
    public String getLoginIntroDesc() {
        // Falls back to the interface's default description when unset.
        return getStr("loginIntroDesc", DEFAULT_LOGIN_INFO_DESC);
    }

    @Override
    public String getPointIntroDesc() {
        // Falls back to the interface's default description when unset.
        return getStr("pointIntroDesc", DEFAULT_POINT_INFO_DESC);
    }

    @Override
    public String getInspectCapTvid() {
        return getStr("inspectCapTvid", "");
    }

    @Override
    public void setInspectCapTvid(String inspectCapTvid) {
        put("inspectCapTvid", inspectCapTvid);
    }

    @Override
    public int getNewUserActivityBootUpSwitch() {
        // Written as an Integer by setNewUserActivityBootUpSwitch near the end of the class.
        return getInt("newUserActivityBootUpSwitch", 0);
    }

    @Override
    public String getNetConfig() {
        return getStr("netConfig", "");
    }

    @Override
    public String getModifyPwdQRCode() {
        return getStr("modifyPwdQRCode", "");
    }

    @Override
    public void setEnableWebParallelSession(boolean enable) {
        put("enableWebParallelSession", enable);
    }

    @Override
    public boolean enableWebParallelSession() {
        // Shares "enableWebParallelSession" with the setter above, default false.
        return getBool("enableWebParallelSession", false);
    }

    @Override
    public void setEnableWebCache(boolean enable) {
        put("enableWebCache", enable);
    }

    @Override
    public boolean enableWebCache() {
        return getBool("enableWebCache", false);
    }

    @Override
    public String getOnlyIsee() {
        return getStr("onlyIsee", "");
    }

    @Override
    public boolean enableUpdateApkOnOldTV() {
        return getBool("enableUpdateApkOnOldTV", false);
    }

    @Override
    public String getHomeModeResource() {
        return getStr("homeModeResource", "");
    }

    /**
     * Reads "historyTimingUpload", without the "enable" of the method name.
     */
    @Override
    public boolean enableHistoryTimingUpload() {
        return getBool("historyTimingUpload", false);
    }

    @Override
    public boolean enableHistoryTimingWriteDB() {
        return getBool("historyTimingWriteDB", false);
    }

    @Override
    public boolean enableTVServerFeedback() {
        // Reads "tVServerFeedback", the same key setTVServerFeedback writes.
        return getBool("tVServerFeedback", false);
    }

    @Override
    public void setTVServerFeedback(boolean enable) {
        put("tVServerFeedback", enable);
    }

    @Override
    public String getScnPluginConfig() {
        return getStr("scnPluginConfig", "");
    }

    @Override
    public void setScnPluginConfig(String scnPluginConfig) {
        put("scnPluginConfig", scnPluginConfig);
    }

    @Override
    public String getHomeHeaderVipUrl() {
        return getStr("homeHeaderVipUrl", "");
    }

    @Override
    public long getPluginPreInstallationDelayTime() {
        // The setter stores a Long, and after a reload a small value may come back as an Integer;
        // getLong widens either, so a stored 3000 still reads as 3000.
        return getLong("pluginPreInstallationDelayTime", 0L);
    }

    @Override
    public void setPluginPreInstallationDelayTime(long pluginPreInstallationDelayTime) {
        put("pluginPreInstallationDelayTime", pluginPreInstallationDelayTime);
    }

    @Override
    public String getShortVideoTitleIcon() {
        return getStr("shortVideoTitleIcon", "");
    }

    @Override
    public boolean enableVoiceBar() {
        return getBool("enableVoiceBar", false);
    }

    @Override
    public String getFreeToPayConfig() {
        return getStr("freeToPayConfig", "");
    }

    @Override
    public void setFreeToPayConfig(String freeToPayConfig) {
        put("freeToPayConfig", freeToPayConfig);
    }

    @Override
    public String getJstvList() {
        return getStr("jstvList", "");
    }

    @Override
    public String getPPSList() {
        return getStr("pPSList", "");
    }

    @Override
    public String getPlayLoading() {
        return getStr("playLoading", "");
    }

    @Override
    public String getStartLoading() {
        return getStr("startLoading", "");
    }

    @Override
    public boolean getBitLoginIconEnable() {
        return getBool("bitLoginIconEnable", false);
    }

    @Override
    public boolean getDetailMemberPromotePic() {
        return getBool("detailMemberPromotePic", false);
    }

    @Override
    public String getFontDownloadUrl() {
        return getStr("fontDownloadUrl", "");
    }

    @Override
    public void setFontDownloadUrl(String fontDownloadUrl) {
        put("fontDownloadUrl", fontDownloadUrl);
    }

    @Override
    public boolean disableHomeEnterDisplay() {
        return getBool("disableHomeEnterDisplay", false);
    }

    @Override
    public String getAiSeekDescLeftRight() {
        return getStr("aiSeekDescLeftRight", "");
    }

    @Override
    public String getAiSeekDescUp() {
        return getStr("aiSeekDescUp", "");
    }

    @Override
    public boolean disableAutoLaunch() {
        return getBool("disableAutoLaunch", false);
    }

    @Override
    public String getPlayerTipCollections() {
        return getStr("playerTipCollections", "");
    }

    @Override
    public String getQualiControlListUrl() {
        return getStr("qualiControlListUrl", "");
    }

    @Override
    public void setQualiControlListUrl(String url) {
        put("qualiControlListUrl", url);
    }

    @Override
    public String getHelpLoginUrl() {
        return getStr("helpLoginUrl", "");
    }

    @Override
    public String getHelpLoginTitleUrl() {
        return getStr("helpLoginTitleUrl", "");
    }

    @Override
    public boolean isAshmenForImage() {
        // Reads "ashmemForImage", the same key setAshmemForImage writes.
        return getBool("ashmemForImage", false);
    }

    @Override
    public void setAshmemForImage(boolean ashmemForImage) {
        put("ashmemForImage", ashmemForImage);
    }

    @Override
    public String getMsgOrderIntervalString() {
        return getStr("msgOrderIntervalString", "");
    }

    @Override
    public boolean getSharpLCHShowAppTab() {
        return getBool("sharpLCHShowAppTab", false);
    }

    @Override
    public void setSharpLCHShowAppTab(boolean sharplchShowAppTab) {
        put("sharpLCHShowAppTab", sharplchShowAppTab);
    }

    @Override
    public String getLoginButtonBelowText() {
        return getStr("loginButtonBelowText", "");
    }

    @Override
    public String getVipMonthOperateImageUrls() {
        return getStr("vipMonthOperateImageUrls", "");
    }

    @Override
    public void setShowToppay(boolean isShowToppay) {
        put("showToppay", isShowToppay);
    }

    @Override
    public boolean isShowToppay() {
        return getBool("showToppay", false);
    }

    @Override
    public boolean isDisableShowDiamondInfo() {
        // Reads "disableDiamadeVip", written by setDisableDiamadeVip at the end of the class.
        return getBool("disableDiamadeVip", false);
    }

    @Override
    public String getPlayerRetainingURL() {
        return getStr("playerRetainingURL", "");
    }

    @Override
    public String getPlayerRetainingExit() {
        return getStr("playerRetainingExit", "");
    }

    @Override
    public boolean isEnableFrameFrozenMonitor() {
        return getBool("enableFrameFrozenMonitor", false);
    }

    @Override
    public void enableFrameFrozenMonitor(boolean enable) {
        // Despite its verb form this only stores the flag; isEnableFrameFrozenMonitor reads it
        // back.
        put("enableFrameFrozenMonitor", enable);
    }

    @Override
    public String getPlayerAIRecomNum() {
        return getStr("playerAIRecomNum", "");
    }

    @Override
    public String getSpecialKeyCodeChange() {
        return getStr("specialKeyCodeChange", "");
    }

    @Override
    public void setSpecialKeyCodeChange(String specialKeyCodeChange) {
        put("specialKeyCodeChange", specialKeyCodeChange);
    }

    @Override
    public void setForceApkOpenApkMode(String forceApkOpenApkMode) {
        put("forceApkOpenApkMode", forceApkOpenApkMode);
    }

    @Override
    public String getForceApkOpenApkMode() {
        return getStr("forceApkOpenApkMode", "");
    }

    @Override
    public void setDisplayXinaiContent(boolean enable) {
        put("displayXinaiContent", enable);
    }

    @Override
    public boolean enableDisplayXinaiContent() {
        return getBool("displayXinaiContent", false);
    }

    @Override
    public boolean isEnableDebugLevelLog() {
        return getBool("enableDebugLevelLog", false);
    }

    @Override
    public void enableDebugLevelLog(boolean enableDebugLevelLog) {
        // Only stores the flag under "enableDebugLevelLog"; nothing here acts on it.
        put("enableDebugLevelLog", enableDebugLevelLog);
    }

    @Override
    public void setAiTvLive(String aiTvLive) {
        put("aiTvLive", aiTvLive);
    }

    @Override
    public String getAiTvLive() {
        return getStr("aiTvLive", "");
    }

    @Override
    public void setAIrocChannel(String airocChannel) {
        put("aIrocChannel", airocChannel);
    }

    @Override
    public String getAIrocChannel() {
        return getStr("aIrocChannel", "");
    }

    @Override
    public void setChongQingCash(String chongQingCash) {
        put("chongQingCash", chongQingCash);
    }

    @Override
    public String getChongQingCash() {
        return getStr("chongQingCash", "");
    }

    @Override
    public String getGiftDownloadUrl() {
        return getStr("giftDownloadUrl", "");
    }

    @Override
    public boolean isEnableFpsMonitor() {
        return getBool("enableFpsMonitor", false);
    }

    @Override
    public void enableFpsMonitor(boolean enableFpsMonitor) {
        // Only stores the flag that isEnableFpsMonitor reads.
        put("enableFpsMonitor", enableFpsMonitor);
    }

    @Override
    public boolean isEnableMemoryMonitor() {
        return getBool("enableMemoryMonitor", false);
    }

    @Override
    public void enableMemoryMonitor(boolean enableMemoryMonitor) {
        // Only stores the flag that isEnableMemoryMonitor reads.
        put("enableMemoryMonitor", enableMemoryMonitor);
    }

    @Override
    public boolean isEnableANRMonitor() {
        return getBool("enableANRMonitor", false);
    }

    @Override
    public void enableANRMonitor(boolean enableANRMonitor) {
        // Only stores the flag that isEnableANRMonitor reads.
        put("enableANRMonitor", enableANRMonitor);
    }

    @Override
    public void setFeatureDuration(int featureDuration) {
        // Stored as an Integer; getFeatureDuration returns 0 until this is called.
        put("featureDuration", featureDuration);
    }

    @Override
    public int getFeatureDuration() {
        return getInt("featureDuration", 0);
    }

    @Override
    public void setFeatureTipStartTime(int featureTipStartTime) {
        put("featureTipStartTime", featureTipStartTime);
    }

    @Override
    public int getFeatureTipStartTime() {
        return getInt("featureTipStartTime", 0);
    }

    @Override
    public String getImageReplaceInfo() {
        return getStr("imageReplaceInfo", "");
    }

    @Override
    public String getKeyboardLoginBackgroundUrl() {
        return getStr("keyboardLoginBackgroundUrl", "");
    }

    @Override
    public String getWholeCornerUrl() {
        return getStr("wholeCornerUrl", "");
    }

    @Override
    public void setEnableElderMode(boolean enableElderMode) {
        // Writes the key isEnableElderMode reads.
        put("enableElderMode", enableElderMode);
    }

    @Override
    public void setElderModeVipPush(boolean elderModeVipPush) {
        put("elderModeVipPush", elderModeVipPush);
    }

    @Override
    public void setElderModePageId(String pageId) {
        put("elderModePageId", pageId);
    }

    @Override
    public void setEnableElderModeGuide(boolean enableLead) {
        // Writes "enableElderModeGuide", the key isEnableElderModeGuide reads.
        put("enableElderModeGuide", enableLead);
    }

    @Override
    public String getElderModePageId() {
        // Falls back to the interface's default page id when unset.
        return getStr("elderModePageId", DEFAULT_ELDER_MODE_PAGE_ID);
    }

    @Override
    public boolean getElderModeVipPush() {
        return getBool("elderModeVipPush", false);
    }

    @Override
    public String getPurchaseButtonTxt() {
        return getStr("purchaseButtonTxt", "");
    }

    @Override
    public void setLoginHelpMode(boolean mode) {
        put("loginHelpMode", mode);
    }

    @Override
    public String getCanntJumpAdvertising() {
        return getStr("canntJumpAdvertising", "");
    }

    @Override
    public boolean getIsSupportCarousel() {
        return getBool("supportCarousel", false);
    }

    @Override
    public String getAgedLeadChannel() {
        return getStr("agedLeadChannel", "");
    }

    @Override
    public String getChinaPokerAppUrl() {
        return getStr("chinaPokerAppUrl", "");
    }

    @Override
    public String getDownloadQuickEntryApkUrl() {
        return getStr("downloadQuickEntryApkUrl", "");
    }

    @Override
    public String getDiamondVipSinglePayAuthSuccessToast() {
        return getStr("diamondVipSinglePayAuthSuccessToast", "");
    }

    @Override
    public String getVipTurnDownTips() {
        return getStr("vipTurnDownTips", "");
    }

    @Override
    public void setVipTurnDownTips(String tips) {
        put("vipTurnDownTips", tips);
    }

    @Override
    public boolean newUserGift() {
        return getBool("newUserGift", false);
    }

    @Override
    public boolean getPlayerContentReport() {
        return getBool("playerContentReport", false);
    }

    @Override
    public String getMoreCardResourceId() {
        return getStr("moreCardResourceId", "");
    }

    @Override
    public boolean isEnableChildMode() {
        return getBool("enableChildMode", false);
    }

    @Override
    public void setEnableChildMode(boolean enableChildMode) {
        put("enableChildMode", enableChildMode);
    }

    @Override
    public String getFreeVideoPreviewStrategy() {
        // Returns the interface default until a strategy is stored; storing null restores that
        // default.
        return getStr("freeVideoPreviewStrategy", FREE_VIDEO_PREVIEW_STRATEGY_DEFAULT);
    }

    @Override
    public void setFreeVideoPreviewStrategy(String newSwitch) {
        put("freeVideoPreviewStrategy", newSwitch);
    }

    @Override
    public boolean getFreePreviewStrategyEnable() {
        // The default comes from the interface; any stored value replaces it, so a stored "1"
        // turns this on and "0" turns it off.
        return getBool("freePreviewStrategyEnable", FREE_PREVIEW_STRATEGY_ENABLE_DEFAULT);
    }

    @Override
    public int getFreePreviewTime() {
        // Interface default when unset or when stored text is not a plain integer.
        return getInt("freePreviewTime", FREE_PREVIEW_TIME_DEFAULT);
    }

    @Override
    public int getFreePreviewTimeMaxPercentage() {
        // Interface default when unset or unparsable; a stored 80.5 is narrowed to 80.
        return getInt("freePreviewTimeMaxPercentage", FREE_PREVIEW_TIME_MAX_PERCENTAGE_DEFAULT);
    }

    @Override
    public int getFreeAlbumCount() {
        // Interface default when unset or unparsable.
        return getInt("freeAlbumCount", FREE_ALBUM_COUNT_DEFAULT);
    }

    @Override
    public String getFreeAlbumChannelBlackList() {
        // Interface default when unset.
        return getStr("freeAlbumChannelBlackList", FREE_ALBUM_CHANNEL_BLACK_LIST_DEFAULT);
    }

    @Override
    public String getLoginPageLeftPicUrl() {
        return getStr("loginPageLeftPicUrl", "");
    }

    @Override
    public String getLoginHelpDefault() {
        return getStr("loginHelpDefault", "");
    }

    @Override
    public String getDocument() {
        return getStr("document", "");
    }

    @Override
    public String getPlayerConfig() {
        return getStr("playerConfig", "");
    }

    @Override
    public boolean getIsPushVideoByTvPlatform() {
        return getBool("pushVideoByTvPlatform", false);
    }

    @Override
    public void setCooperPlayerConfig(String cooperPlayerConfig) {
        // Overwrites the text getCooperPlayerConfig returns; null makes it "" again.
        put("cooperPlayerConfig", cooperPlayerConfig);
    }

    @Override
    public String getCooperPlayerConfig() {
        return getStr("cooperPlayerConfig", "");
    }

    @Override
    public boolean getLiveRecommend() {
        return getBool("liveRecommend", false);
    }

    @Override
    public void setLiveRecommend(boolean enable) {
        // Writes the flag getLiveRecommend reads, default false.
        put("liveRecommend", enable);
    }

    @Override
    public String getLiveRecommendVodTime() {
        return getStr("liveRecommendVodTime", "");
    }

    @Override
    public void setLiveRecommendVodTime(String time) {
        put("liveRecommendVodTime", time);
    }

    @Override
    public String getLiveSaver() {
        return getStr("liveSaver", "");
    }

    @Override
    public void setLiveSaver(String liveSaver) {
        put("liveSaver", liveSaver);
    }

    @Override
    public String getMiguProxy() {
        // Falls back to the interface constant when unset; storing null restores it.
        return getStr("miguProxy", MIGU_PROXY_DEFAULT);
    }

    @Override
    public void setMiguProxy(String miguProxy) {
        put("miguProxy", miguProxy);
    }

    @Override
    public String getVipConner() {
        return getStr("vipConner", "");
    }

    @Override
    public void setWaterMarkKey1Url(String waterMarkKey1Url) {
        put("waterMarkKey1Url", waterMarkKey1Url);
    }

    @Override
    public void setWaterMarkKey2Url(String waterMarkKey2Url) {
        put("waterMarkKey2Url", waterMarkKey2Url);
    }

    @Override
    public void setWaterMarkVipKey3Url(String waterMarkVipKey3Url) {
        put("waterMarkVipKey3Url", waterMarkVipKey3Url);
    }

    @Override
    public void setWaterMarkVipKey4Url(String waterMarkVipKey4Url) {
        put("waterMarkVipKey4Url", waterMarkVipKey4Url);
    }

    @Override
    public void setPaymentUnlockURL(String paymentUnlockURL) {
        put("paymentUnlockURL", paymentUnlockURL);
    }

    @Override
    public void setPaymentLockURL(String paymentLockURL) {
        put("paymentLockURL", paymentLockURL);
    }

    @Override
    public void setPaymentTopPayURL(String paymentTopPayURL) {
        put("paymentTopPayURL", paymentTopPayURL);
    }

    @Override
    public String getDetailExitDialogResId() {
        return getStr("detailExitDialogResId", "");
    }

    @Override
    public String getHDMark() {
        return getStr("hDMark", "");
    }

    @Override
    public void setH265Date(String h265Date) {
        // Read back as text by getH265Date, "" when unset.
        put("h265Date", h265Date);
    }

    @Override
    public String getH265Date() {
        return getStr("h265Date", "");
    }

    @Override
    public String getOpenAPIRecommendResourceId() {
        return getStr("openAPIRecommendResourceId", "");
    }

    @Override
    public String getOperationImageResourceIds() {
        return getStr("operationImageResourceIds", "");
    }

    @Override
    public String getVipResourceId() {
        return getStr("vipResourceId", "");
    }

    @Override
    public String getPokemonTagURL() {
        return getStr("pokemonTagURL", "");
    }

    @Override
    public void setPokemonTagURL(String pokemonTagURL) {
        put("pokemonTagURL", pokemonTagURL);
    }

    @Override
    public boolean getPlayerPokemon() {
        return getBool("playerPokemon", false);
    }

    @Override
    public void setPlayerPokemon(boolean playerPokemon) {
        // Writes the flag getPlayerPokemon reads.
        put("playerPokemon", playerPokemon);
    }

    @Override
    public boolean getDetailPokemon() {
        return getBool("detailPokemon", false);
    }

    @Override
    public void setDetailPokemon(boolean detailPokemon) {
        put("detailPokemon", detailPokemon);
    }

    @Override
    public String getGiantScreenAdBg() {
        return getStr("giantScreenAdBg", "");
    }

    @Override
    public boolean enableOriginalAdSeek() {
        return getBool("enableOriginalAdSeek", false);
    }

    @Override
    public void setEnableOriginalAdSeek(boolean enableOriginalAdSeek) {
        // Writes the flag enableOriginalAdSeek reads.
        put("enableOriginalAdSeek", enableOriginalAdSeek);
    }

    @Override
    public String getDetailAlwaysBg() {
        return getStr("detailAlwaysBg", "");
    }

    @Override
    public String getDetailElderBtnPopText() {
        return getStr("detailElderBtnPopText", "");
    }

    @Override
    public String getDetailChildBtnGuideTipDefault() {
        return getStr("detailChildBtnGuideTipDefault", "");
    }

    @Override
    public String getDetailChildBtnGuideTipVip() {
        return getStr("detailChildBtnGuideTipVip", "");
    }

    @Override
    public String getOpenH5BackStrategy() {
        return getStr("openH5BackStrategy", "");
    }

    @Override
    public String getPickModeDialogBgUrl() {
        return getStr("pickModeDialogBgUrl", "");
    }

    @Override
    public String getOpenPageBackStrategy() {
        return getStr("openPageBackStrategy", "");
    }

    public void setChildAppUrl(String value) {
        put("childAppUrl", value);
    }

    public void setChinaPokerAppUrl(String value) {
        put("chinaPokerAppUrl", value);
    }

    public void setMsgDialogIsOutAPP(boolean value) {
        // Writes the key getMsgDialogIsOutAPP reads.
        put("msgDialogIsOutAPP", value);
    }

    public void setIsOpenAdVipGuide(boolean value) {
        // Writes "openAdVipGuide", read by getIsOpenAdVipGuide.
        put("openAdVipGuide", value);
    }

    public void setDownloadQuickEntryApkUrl(String value) {
        put("downloadQuickEntryApkUrl", value);
    }

    public void setNewUserActivityBootUpSwitch(int value) {
        // Stored as an Integer and read back with getInt.
        put("newUserActivityBootUpSwitch", value);
    }

    public void setIsSupportIpRecommend(boolean value) {
        // Writes "supportIpRecommend", read by isSupportIpRecommend.
        put("supportIpRecommend", value);
    }

    public void setDetailMemberPromotePic(boolean value) {
        put("detailMemberPromotePic", value);
    }

    public void setIsSupportCarousel(boolean value) {
        // Writes "supportCarousel", read by getIsSupportCarousel.
        put("supportCarousel", value);
    }

    public void setSupportMultiScreen(boolean value) {
        put("supportMultiScreen", value);
    }

    public void setIsOpenHcdn(boolean value) {
        put("openHcdn", value);
    }

    public void setPayBeforePreview(boolean value) {
        // Independent of "payAfterPreview"; both can be true at once.
        put("payBeforePreview", value);
    }

    public void setPayAfterPreview(boolean value) {
        put("payAfterPreview", value);
    }

    public void setIsPushVideoByTvPlatform(boolean value) {
        // Writes "pushVideoByTvPlatform", read by getIsPushVideoByTvPlatform.
        put("pushVideoByTvPlatform", value);
    }

    public void setIsHomeRequestForLaunchAndEvent(boolean value) {
        // Independent of "homeRequestOnlyForLaunch"; see the note on that getter.
        put("homeRequestForLaunchAndEvent", value);
    }

    public void setIsHomeRequestOnlyForLaunch(boolean value) {
        put("homeRequestOnlyForLaunch", value);
    }

    public void setIsDisableCrosswalk(boolean value) {
        put("disableCrosswalk", value);
    }

    public void setIsDisableP2PUpload(boolean value) {
        put("disableP2PUpload", value);
    }

    public void setIsOpenRootCheck(boolean value) {
        put("openRootCheck", value);
    }

    public void setPlayerConfig(String value) {
        // Overwrites the text getPlayerConfig returns.
        put("playerConfig", value);
    }

    public void setPlayerConfigPath(String value) {
        // Overwrites the path getPlayerConfigPath returns.
        put("playerConfigPath", value);
    }

    public void setBitLoginIconEnable(boolean value) {
        put("bitLoginIconEnable", value);
    }

    public void setIsDisableAdCache(boolean value) {
        put("disableAdCache", value);
    }

    public void setEnableUpdateApkOnOldTV(boolean value) {
        put("enableUpdateApkOnOldTV", value);
    }

    public void setDisableAutoLaunch(boolean value) {
        put("disableAutoLaunch", value);
    }

    public void setHAJSONString(String value) {
        // Overwrites the text getHAJSONString returns; null resets it to "".
        put("hAJSONString", value);
    }

    public void setForbidMixPlugin(boolean value) {
        put("forbidMixPlugin", value);
    }

    public void setEnablePoint(boolean value) {
        put("enablePoint", value);
    }

    public void setHttpsSwitch(String value) {
        // Overwrites the value httpsSwitch returns; null resets it to "".
        put("httpsSwitch", value);
    }

    public void setNewUserGift(boolean value) {
        put("newUserGift", value);
    }

    public void setImageReplaceInfo(String value) {
        put("imageReplaceInfo", value);
    }

    public void setDisableHomeEnterDisplay(boolean value) {
        // Writes the flag disableHomeEnterDisplay reads.
        put("disableHomeEnterDisplay", value);
    }

    public void setDetailAlwaysBg(String value) {
        put("detailAlwaysBg", value);
    }

    public void setHasRecommend(boolean value) {
        // Writes the flag getHasRecommend reads.
        put("hasRecommend", value);
    }

    public void setVipResourceId(String value) {
        put("vipResourceId", value);
    }

    public void setEnablePrivacyPolicy(boolean value) {
        // Writes the flag getEnablePrivacyPolicy reads.
        put("enablePrivacyPolicy", value);
    }

    public void setKeyboardLoginBackgroundUrl(String value) {
        put("keyboardLoginBackgroundUrl", value);
    }

    public void setAIRecognizeTagUrl(String value) {
        put("aIRecognizeTagUrl", value);
    }

    public void setAIRadarFixGuideImg(String value) {
        put("aIRadarFixGuideImg", value);
    }

    public void setSeekBarConfigURL(String value) {
        put("seekBarConfigURL", value);
    }

    public void setTabMineMyAccount(boolean value) {
        // Each tab-mine flag has its own key and defaults to false independently.
        put("tabMineMyAccount", value);
    }

    public void setTabMineAccountManage(boolean value) {
        put("tabMineAccountManage", value);
    }

    public void setTabMineLogout(boolean value) {
        put("tabMineLogout", value);
    }

    public void setOpenPageBackStrategy(String value) {
        put("openPageBackStrategy", value);
    }

    public void setOpenH5BackStrategy(String value) {
        put("openH5BackStrategy", value);
    }

    public void setWxLoginQrXcx(boolean value) {
        put("wxLoginQrXcx", value);
    }

    public void setEnableSendPingbackToYinHe(boolean value) {
        // Writes the key enableSendPingbackToYinHe reads.
        put("enableSendPingbackToYinHe", value);
    }

    public void setDetailChildBtnGuideTipVip(String value) {
        put("detailChildBtnGuideTipVip", value);
    }

    public void setDetailChildBtnGuideTipDefault(String value) {
        put("detailChildBtnGuideTipDefault", value);
    }

    public void setAgedLeadChannel(String value) {
        put("agedLeadChannel", value);
    }

    public void setAgedLeadFrequency(String value) {
        put("agedLeadFrequency", value);
    }

    public void setHomeModeGuideFrequency(String value) {
        // Overwrites the text getHomeModeGuideFrequency returns.
        put("homeModeGuideFrequency", value);
    }

    public void setMemberInfoCard(boolean value) {
        put("memberInfoCard", value);
    }

    public void setPlayerContentReport(boolean value) {
        put("playerContentReport", value);
    }

    public void setGiantScreenAdBg(String value) {
        put("giantScreenAdBg", value);
    }

    public void setMsgOrderIntervalString(String value) {
        // Overwrites the text getMsgOrderIntervalString returns.
        put("msgOrderIntervalString", value);
    }

    public void setNetConfig(String value) {
        put("netConfig", value);
    }

    public void setInterRecomFilmTimeURL(String value) {
        put("interRecomFilmTimeURL", value);
    }

    public void setPlayerRetainingURL(String value) {
        put("playerRetainingURL", value);
    }

    public void setHistoryTimingUpload(boolean value) {
        // Writes "historyTimingUpload", read by enableHistoryTimingUpload.
        put("historyTimingUpload", value);
    }

    public void setHistoryTimingWriteDB(boolean value) {
        // Writes "historyTimingWriteDB", read by enableHistoryTimingWriteDB.
        put("historyTimingWriteDB", value);
    }

    public void setDisableDiamadeVip(boolean value) {
        // Writes the key isDisableShowDiamondInfo reads, so storing true makes that getter return
        // true.
        put("disableDiamadeVip", value);
    }
}
