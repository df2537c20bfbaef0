package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.result.SignResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Calls "getgift" with seven values built from five caller values and two config fields, and
 * checks the business code itself.
 */
public final class GetGiftApi<T extends ApiResult> extends Api<T> {

    public GetGiftApi(Class<T> type) {
        super(type);
    }

    /**
     * must be 5
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        if (params == null || params.length != 5) {
            callback.onException(new ApiException(0, new Exception("params list size should be 5")));
        } else {
            int id = nextRequestId();
            JAPIGroup jApiGroup = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
            Vector<String> realParam = new Vector<>(6);
            // A null or empty first value is sent as "" without encryption; only non-empty values
            // go through encryptParam.
            if ((params[0] == null || params[0].isEmpty())) {
                realParam.add("");
            } else {
                realParam.add(encryptParam(params[0]));
            }
            realParam.add(params[1]);
            // Order is: encrypted value, params[1], passport id, params[2], agent type, params[3],
            // params[4].
            realParam.add(TVApiConfig.get().getPassportId());
            realParam.add(params[2]);
            realParam.add(TVApiConfig.get().getAgenttype());
            realParam.add(params[3]);
            realParam.add(params[4]);
            JAPIResult result = new JAPIResult();
            jApiGroup.callSync("getgift", realParam, result);
            logResult("GetGiftApi", id, result);
            /* 是否包含后台返回的错误码  */
            int code = result.getHttpCode();
            // Code 0 means no response was received, and it is reported as -50.
            if (code == 0) {
                callback.onException(new ApiException(-50, new Exception("network error!")));
            } else if (code == 200) {
                try {
                    T apiResult = parseResponse(result.getResponse());
                    // A null, empty or "0" code counts as success.
                    if (apiResult != null && (apiResult.code == null || apiResult.code.isEmpty() || apiResult.code.equals("0"))) {
                        callback.onSuccess(apiResult);
                    } else if (apiResult != null) {
                        // Non-success results are read as SignResult so its bcode is reported in
                        // place of the generic code.
                        SignResult signResult = (SignResult) apiResult;
                        callback.onException(new ApiException(code, signResult != null ? signResult.bcode : apiResult.code, new Exception("http code = " + code)));
                    } else {
                        // A null parse result is reported with an empty code.
                        callback.onException(new ApiException(code, "", new Exception("http code = " + code)));
                    }
                } catch (JSONException ignored) {
                    // A 200 whose body fails to parse is reported as "-100".
                    callback.onException(new ApiException(code, "-100", new Exception("json parse error!")));
                }
            } else {
                callback.onException(new ApiException(code, new Exception("http code = " + code)));
            }
        }
    }
}
