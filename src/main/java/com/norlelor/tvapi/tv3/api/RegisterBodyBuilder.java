/*
 * Registers the device. executeAsync sets up the group through apiHelper, calls "register"
 * synchronously and, on success, copies the returned credentials into RegisterDataCache before
 * passing the result on. getBody assembles the JSON description, reading the unique id that an
 * earlier successful run stored, so each registration resends the id kept by the last one.
 */
package com.norlelor.tvapi.tv3.api;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.tv3.cache.RegisterDataCache;
import com.norlelor.tvapi.tv3.result.RegisterResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

/**
 * 设备注册: posts the device description (getBody) to "register" and keeps the credentials it
 * answers in the register cache, where every later request reads its Authorization.
 */
public final class RegisterBodyBuilder<T extends ApiResult> extends Api<T> {

    public RegisterBodyBuilder(Class<T> clazz) {
        super(clazz);
    }

    /**
     * The register body: the device and client values of TVApiConfig, plus the unique id of an
     * earlier registration, if one is kept.
     */
    public static String getBody() {
        TVApiConfig config = TVApiConfig.get();
        JSONObject body = new JSONObject();
        body.put("deviceId", config.getPassportId());
        // This value is read back from the same cache that executeAsync fills after a successful
        // registration.
        body.put("uniqueId", ApiDataCache.getRegisterDataCache().getUniqueId());
        body.put("anonymity", config.getAnonymity());
        body.put("mac", config.getMac());
        body.put("uuid", config.getUuid());
        body.put("apkVersion", config.getApkVersion());
        body.put("src", config.getSrc());
        body.put("agenttype", config.getAgenttype());
        body.put("platform", config.getPlatform());
        // Build.MODEL and SDK_INT come from the running Android device, not from TVApiConfig.
        body.put("hardware", Build.MODEL);
        body.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        return body.toJSONString();
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        int requestId = nextRequestId();
        // initGroup runs first so that getGroup has a group to return on the first register call.
        apiHelper.initGroup();
        JAPIResult result = new JAPIResult();
        apiHelper.getGroup().callSync("register", result);
        logResult("RegisterApi", requestId, result);
        // A wrapping callback is used so that credentials are stored before the caller hears of
        // success.
        handleResult(result, new IApiCallback<T>() {
            @Override
            public void onSuccess(T value) {
                // The cast assumes the constructor was given RegisterResult or a subclass; any
                // other type throws ClassCastException here.
                RegisterResult.Data data = ((RegisterResult) value).data;
                // A success answer without data becomes a failure with status 200 and code "-100",
                // and nothing is cached.
                if (data == null) {
                    callback.onException(new ApiException(200, "-100", new Exception("register data missing")));
                    return;
                }
                RegisterDataCache cache = ApiDataCache.getRegisterDataCache();
                // All six values are stored before onSuccess, so the caller can already read
                // Authorization from the cache inside its callback.
                cache.putAuthorization(data.authorization);
                cache.putUniqueId(data.uniqueId);
                cache.putENCRYPTKey(data.encryptKey);
                cache.putManId(data.manId);
                cache.putSubManId(data.subManId);
                cache.putDrmEnableFlag(data.drmEnableFlag);
                callback.onSuccess(value);
            }

            @Override
            public void onException(ApiException ex) {
                callback.onException(ex);
            }
        });
    }
}
