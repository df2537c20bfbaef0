package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 联想（模糊匹配）
 */
public final class SuggestApi<T extends ApiResult> extends Api<T> {

    public SuggestApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly three caller values are required. They are forwarded in order with nothing
        // added.
        if (params != null && params.length == 3) {
            int apiID = nextRequestId();
            JAPIGroup group = ApiManager.getInstance().getGroupProvider5().getGroup();
            Vector<String> oper = new Vector<String>(3);
            oper.add(params[0]);
            oper.add(params[1]);
            oper.add(params[2]);

            JAPIResult result = new JAPIResult();
            group.callSync("suggest", oper, result);
            logResult("SuggestApi", apiID, result);
            int httpCode = result.getHttpCode();
            // HTTP 0 means no response. The callback gets -50, and the API code from the result
            // goes to handleErrorCode.
            if (httpCode == 0) {
                callback.onException(new ApiException(-50, new Exception("network error!")));
                handleErrorCode(result.getApiCode());
            } else if (httpCode == 200) {
                try {
                    T apiResult = parseResponse(result.getResponse());
                    // A 200 counts as success only when the parsed code is null, empty or "0". A
                    // code of "1", for example, becomes an ApiException carrying "1".
                    if (apiResult != null && (apiResult.code == null || apiResult.code.isEmpty() || apiResult.code.equals("0"))) {
                        callback.onSuccess(apiResult);
                    } else {
                        callback.onException(new ApiException(httpCode, apiResult != null ? apiResult.code : "", new Exception(
                                "http code = " + httpCode)));
                    }
                } catch (JSONException e) {
                    // A body that fastjson cannot parse is reported as "-100", with the HTTP code
                    // kept.
                    callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
                }
            } else {
                callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
            }
            // handleErrorCode receives the HTTP code on every path after the call, 0 and 200
            // included.
            handleErrorCode(httpCode);
        } else {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
        }
    }
}
