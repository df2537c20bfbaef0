package com.norlelor.video.app.epg.modulemanager.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.UrlQuerySanitizer;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.app.epg.ui.ucenter.account.a.AccountDataJson;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.modulemanager.api.IGalaProviderApi;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title 提供数据Impl
 */
@Module(v2 = true, api = IGalaProviderApi.class, process = "ALL", value = "GalaProvider")
@Keep
public class GalaProviderImpl extends BaseGalaProviderModule {

    /**
     * The singleton is held in a static field for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static GalaProviderImpl sInstance = null;

    private GalaProviderImpl() {
    }

    @SingletonMethod(false)
    public static GalaProviderImpl getInstance() {
        // Lazily created; the second null check inside the lock stops two threads that both passed
        // the first check from each creating an instance.
        if (sInstance == null) {
            synchronized (GalaProviderImpl.class) {
                if (sInstance == null) {
                    sInstance = new GalaProviderImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each call returns a new transaction with its own params and results maps.
     */
    @Override
    public IGalaProviderApi.Transaction beginTransaction(String arg0) {
        return new TransactionImpl(arg0);
    }

    @Override
    public JSONObject getUserInfo() {
        return new AccountDataJson().toJson();
    }

    /**
     * Always null, so action 2 yields null to the caller.
     */
    @Override
    public JSONObject getVideoPlayHistory() {
        return null;
    }

    @Override
    public boolean putVideoPlayHistory(JSONObject jsonHistory) {
        // A null object reports false without uploading; any non-null object is uploaded and
        // reports true.
        if (jsonHistory == null) {
            return false;
        }
        // Missing keys fall back to 0 for timems and "" for qipuid and tvid, and those defaults
        // are still uploaded. Numeric strings are coerced, so {"timems":"1500"} gives 1500.
        int timems = jsonHistory.optInt("timems");
        String qipuid = jsonHistory.optString("qipuid");
        String tvid = jsonHistory.optString("tvid");
        GetInterfaceTools.getIHistoryCacheManager().uploadHistory(timems, qipuid, tvid);
        return true;
    }

    @Override
    public boolean updateUser(Boolean arg0) {
        GetInterfaceTools.getIGalaAccountManager().updateUserInfo();
        // The argument is returned unchanged after the refresh; a null Boolean throws on unboxing,
        // and getDataFromModule catches it.
        return arg0;
    }

    @NonNull
    @Override
    public JSONObject getVideoPlayInfo(@Nullable String qipuId, @Nullable String tvid) {
        // Never null. It is empty when tvid is empty, when there is no history, or when the
        // history has no album; otherwise it is {"timems": play time}.
        JSONObject result = new JSONObject();
        if (!TextUtils.isEmpty(tvid)) {
            HistoryInfo info = GetInterfaceTools.getIHistoryCacheManager().getTvHistory(tvid);
            if (info != null && info.getAlbum() != null) {
                try {
                    result.put("timems", info.getPlayTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public JSONObject getBuildInfo() {
        JSONObject jsonInfo = new JSONObject();
        try {
            jsonInfo.put("VRS_UUID", Project.getInstance().getBuild().getVrsUUID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonInfo;
    }

    @Override
    public JSONObject getPingBackInfo() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        String commonParams = PingBack.getInstance().getCommonParams();
        JSONObject pingBackJson = new JSONObject();
        // Map entries are put after the URI parameters, so a key found in both keeps the map
        // value. For example, "a=1&b=2" plus {b:"3"} gives {"a":"1","b":"3"}.
        pingBackJson = parseJsonFromUri(commonParams, pingBackJson);
        pingBackJson = parseJsonFromMap(PingBackParams.getCommonParams(), pingBackJson);
        JSONObject dataJson = new JSONObject();
        // A JSONException skips the remaining puts; the result holds only the fields added before
        // it.
        try {
            dataJson.put("pingback", pingBackJson);
            dataJson.put("apk_version", Project.getInstance().getBuild().getShowVersion());
            dataJson.put("uuid", Project.getInstance().getBuild().getVrsUUID());
            dataJson.put("device_id", TVApiConfig.get().getPassportId());
            dataJson.put("u", TVApiConfig.get().getAnonymity());
            dataJson.put("package_name", context.getPackageName());
            dataJson.put("dfp", GetInterfaceTools.getFingerPrintHelper().getFingerPrint(context, null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJson;
    }

    @Override
    public boolean isSupportSmallWindow() {
        return Project.getInstance().getBuild().isSupportSmallWindowPlay();
    }

    private static JSONObject parseJsonFromUri(String uriString, JSONObject json) {
        // A null json is replaced by a new object, and a null or empty string returns it
        // unchanged.
        if (json == null) {
            json = new JSONObject();
        }
        if (TextUtils.isEmpty(uriString)) {
            return json;
        }
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        // No parameters are registered on this sanitizer, so without this every parameter would be
        // dropped.
        sanitizer.setAllowUnregisteredParamaters(true);
        // A "?" means a full URL; otherwise the string is parsed as a bare query such as
        // "a=1&b=2".
        if (uriString.contains("?")) {
            sanitizer.parseUrl(uriString);
        } else {
            sanitizer.parseQuery(uriString);
        }
        for (UrlQuerySanitizer.ParameterValuePair pair : sanitizer.getParameterList()) {
            // Entries without a name are skipped. Null values are stored as "" because putting
            // null into a JSONObject removes the key.
            if (TextUtils.isEmpty(pair.mParameter)) {
                continue;
            }
            try {
                json.put(pair.mParameter, pair.mValue == null ? "" : pair.mValue);
            } catch (JSONException e) {
            }
        }
        return json;
    }

    private static JSONObject parseJsonFromMap(Map<String, String> cacheParams, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (cacheParams == null) {
            return json;
        }
        for (Map.Entry<String, String> entry : cacheParams.entrySet()) {
            // Same rule as for the URI: skip empty keys and store null values as "".
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            try {
                json.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            } catch (JSONException e) {
            }
        }
        return json;
    }

    /**
     * Non-static inner class, so each transaction holds a reference to the provider instance.
     */
    private class TransactionImpl implements IGalaProviderApi.Transaction {
        private String transactionName;
        private final Map<String, Object> params;
        private final Map<String, Object> results;

        private TransactionImpl(String transactionName) {
            this.params = new HashMap<>();
            this.results = new HashMap<>();
            this.transactionName = transactionName;
        }
    }
}
