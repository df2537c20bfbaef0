package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.VipInfoApi;
import com.norlelor.tvapi.tv3.result.VipUserResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.UUID;
import java.util.Vector;

/**
 * 获取VipUser的API实现类
 */
public final class VipUserApi<T extends ApiResult> extends Api<T> {
    public VipUserApi(Class<T> cls) {
        super(cls);
    }

    /**
     * params[0] is required and is always sent last. With exactly two params, params[1] replaces
     * the configured platform; any further params are ignored.
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        if (null == params || params.length <= 0) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        int id = nextRequestId();
        JAPIGroup group = ((VipInfoApi) ApiManager.getInstance().getGroupProvider2()).getGroup();
        Vector<String> parameters = new Vector<String>(6);
        if (params.length == 2) {
            parameters.add(params[1]);
        } else {
            parameters.add(TVApiConfig.get().getPlatform());
        }
        parameters.add(TVApiConfig.get().getApkVersion());
        parameters.add(TVApiConfig.get().getPassportId());
        // A fresh random id, 32 hex digits with a "gitv_" prefix, is built on every call.
        parameters.add("gitv_" + UUID.randomUUID().toString().replaceAll("-", ""));
        parameters.add("vt011");
        parameters.add(params[0]);

        JAPIResult heResult = new JAPIResult();
        group.callSync("vip_users", parameters, heResult);
        int httpCode = heResult.getHttpCode();
        logResult("VipUserApi", id, heResult);
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                String response = heResult.getResponse();
                T result = parseResponse(response);
                // Success needs a parsed result with code "A00000". T must be VipUserResult or a
                // subclass, because the raw body is stored on it through a cast.
                if (result != null && "A00000".equals(result.code)) {
                    ((VipUserResult) result).response = response;
                    callback.onSuccess((T) result);
                } else {
                    // When parsing gives null, the exception carries an empty code string.
                    callback.onException(new ApiException(httpCode, (result != null) ? result.code : "", new Exception("http code = " + httpCode)));
                }
            } catch (JSONException e) {
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));

        }
    }
}
