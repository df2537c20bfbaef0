package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.TVApiBase;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.ItvApiGroup;
import com.norlelor.tvapi.tv3.result.TV40DeviceCheckResult;
import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * tv40 设备注册接口
 */
public final class TV40RegisterApi<T extends ApiResult> extends Api<T> {

    private static final String apiName = "TV40RegisterApi";
    /**
     * The id is static, so all instances share it, and each call overwrites it with the latest
     * value before logging.
     */
    private static int requestId = 0;

    public TV40RegisterApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        TVApiConfig mTVApiConfig = TVApiConfig.get();
        final String apkversion = mTVApiConfig.getApkVersion();
        final String uuid = mTVApiConfig.getUuid();
        final String mac = mTVApiConfig.getMac();
        // Apk version, uuid and mac must each be non-empty. If any is missing, the callback gets
        // "-1010" with all three values in the message, and no request is made.
        if (StringUtils2.isAllEmpty(new String[]{apkversion}) || StringUtils2.isAllEmpty(new String[]{uuid})
                || StringUtils2.isAllEmpty(new String[]{mac})) {
            callback.onException(
                    new ApiException(0, "-1010",
                            new Exception("mac=" + mac + ",uuid=" + uuid + ",apkversion=" + apkversion)));

            return;
        }
        requestId = nextRequestId();
        JAPIGroup group = ((ItvApiGroup) ApiManager.getInstance().getGroupProvider16()).getGroup();
        final Vector<String> oper = new Vector<String>(3);
        // Register key and secret key come first. The third value is params[0] only when exactly
        // one is given; otherwise it is an empty string.
        oper.add(TVApiBase.getRegisterKey());
        oper.add(TVApiBase.getSecretKey());
        if (params != null && params.length == 1) {
            oper.add(params[0]);
        } else {
            oper.add("");
        }

        JAPIResult result = new JAPIResult();
        group.callSync("tv40_register", oper, result);
        logResult(apiName, requestId, result);

        int httpCode = result.getHttpCode();
        String realUrl = result.getUrl();
        // Any code other than 200, including 0, logs the body and reports the HTTP code together
        // with the URL taken from the result.
        if (httpCode != 200) {
            logResponseBody(apiName, requestId, result);
            callback.onException(new ApiException(httpCode, "", realUrl, new Exception("http code = " + httpCode)));

            return;
        }

        String response = result.getResponse();
        if (response == null) {
            callback.onException(new ApiException(httpCode, "-100", realUrl, new Exception("response is null")));
            return;
        }

        try {
            TV40DeviceCheckResult tV40DeviceCheckResult =
                    JSON.parseObject(response, TV40DeviceCheckResult.class);
            if (tV40DeviceCheckResult == null || tV40DeviceCheckResult.data == null) {
                callback.onException(new ApiException(httpCode, "-100", realUrl, new Exception("result data is null")));
                return;
            }

            // When the server returns the version this client already has, the upgrade fields are
            // cleared: version and url become "" and upgradeType becomes -1.
            String version = tV40DeviceCheckResult.data.version;
            // no upgrade info when the server reports the current version
            if (version != null && !version.equals("")
                    && version.equals(TVApi.getTVApiProperty().getVersion())) {
                tV40DeviceCheckResult.data.version = "";
                tV40DeviceCheckResult.data.url = "";
                tV40DeviceCheckResult.data.upgradeType = -1;
            }
            // These fields are stored in the shared TVApiProperty before the callback runs. Later
            // calls that read the auth id from it then send the new one.
            TVApi.getTVApiProperty().setApiKey(tV40DeviceCheckResult.data.apiKey);
            TVApi.getTVApiProperty().setAuthId(tV40DeviceCheckResult.data.authId);
            TVApi.getTVApiProperty().setHideString(tV40DeviceCheckResult.data.hide);
            TVApi.getTVApiProperty().setIpLoc(tV40DeviceCheckResult.data.getIpRegion());
            TVApi.getTVApiProperty().setIpAddress_server(tV40DeviceCheckResult.data.ip);
            ((IApiCallback<TV40DeviceCheckResult>) callback).onSuccess(tV40DeviceCheckResult);
        } catch (JSONException e) {
            // A body that fastjson cannot parse is reported as "-100", with the HTTP code and URL
            // kept.
            callback.onException(new ApiException(httpCode, "-100", realUrl, new Exception("json parse error!")));
        }
    }
}
