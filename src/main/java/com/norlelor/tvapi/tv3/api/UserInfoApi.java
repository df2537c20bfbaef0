package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.PassportApi;
import com.norlelor.tvapi.tv3.result.UserInfoResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 获取用户信息接口
 */
public final class UserInfoApi<T extends ApiResult> extends Api<T> {

    public UserInfoApi(Class<T> clazz) {
        super(clazz);
    }

    /**
     * 获取用户信息接口
     * params长度为1~3
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        if (params == null || params.length < 1) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int requestId = nextRequestId();
        JAPIGroup group = ((PassportApi) ApiManager.getInstance().getPassportApi()).getGroup();

        final Vector<String> vector = new Vector<String>(4);
        // Every branch keeps the slot order agent type, caller value, passport id, src. One param
        // supplies only the second slot.
        if (params.length == 1) {
            vector.add(TVApiConfig.get().getAgenttype());
            vector.add(params[0]);
            vector.add(TVApiConfig.get().getPassportId());
            vector.add(TVApiConfig.get().getSrc());
        } else if (params.length == 2){
            vector.add(params[0]);
            vector.add(params[1]);
            vector.add(TVApiConfig.get().getPassportId());
            vector.add(TVApiConfig.get().getSrc());
        } else if (params.length == 3) {
            vector.add(params[0]);
            vector.add(params[1]);
            vector.add(TVApiConfig.get().getPassportId());
            vector.add(params[2]);
        }

        JAPIResult result = new JAPIResult();
        group.callSync("user_info", vector, result);

        logResult("UserInfoApi", requestId, result);

        int httpCode = result.getHttpCode();
        // A code of 0 means no HTTP response. The error carries -50, and the api code goes to
        // handleCertError after the callback.
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
            this.handleCertError(result.getApiCode());
        } else if (httpCode == 200) {
            try {
                String response = result.getResponse();
            	T ret = parseResponse(response);
                // Success here needs the code "A00000", unlike the empty-or-"0" rule in
                // AlbumListApi.
                if (ret != null && "A00000".equals(ret.code)) {
                    // This cast requires T to be UserInfoResult or a subclass. Otherwise it throws
                    // ClassCastException, which the catch below does not handle.
                    UserInfoResult usrInfoRet = (UserInfoResult) ret;
                    // The raw response text is kept on the result for the callback.
                    usrInfoRet.response = response;
                    ((IApiCallback<UserInfoResult>) callback).onSuccess(usrInfoRet);
                } else {
                    callback.onException(new ApiException(httpCode, ret != null ? ret.code : "", new Exception("http code = " + httpCode)));
                }
            } catch (JSONException e) {
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            // Other non-zero codes are not passed to handleCertError here, unlike in AlbumListApi.
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
