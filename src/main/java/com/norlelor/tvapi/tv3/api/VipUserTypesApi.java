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
public final class VipUserTypesApi<T extends ApiResult> extends Api<T> {
    public VipUserTypesApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Needs exactly two params. Both are sent last, after source, apk version, passport id and
        // a random request id.
        if (null == params || params.length != 2) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int id = nextRequestId();
        JAPIGroup group = ((VipInfoApi) ApiManager.getInstance().getGroupProvider2()).getGroup();
        Vector<String> parameters = new Vector<String>(6);
        parameters.add(TVApiConfig.get().getSrc());
        parameters.add(TVApiConfig.get().getApkVersion());
        parameters.add(TVApiConfig.get().getPassportId());
        parameters.add("gitv_" + UUID.randomUUID().toString().replaceAll("-", ""));
        parameters.add(params[0]);
        parameters.add(params[1]);
        JAPIResult heResult = new JAPIResult();

        group.callSync("vip_users_viptypes", parameters, heResult);
        int httpCode = heResult.getHttpCode();
        logResult("VipUserApi", id, heResult);
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (httpCode == 200) {
            try {
                String response = heResult.getResponse();
                T result = parseResponse(response);
                // Only code "A00000" counts as success. T must be VipUserResult or a subclass,
                // since the raw response is stored on it through a cast.
                if (result != null && "A00000".equals(result.code)) {
                    ((VipUserResult) result).response = response;
                    callback.onSuccess(result);
                } else {
                    // When parsing yields null, the exception carries an empty code string instead
                    // of a server code.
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
