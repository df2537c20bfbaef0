package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 热词接口
 */
public final class HotWordsApi<T extends ApiResult> extends Api<T> {

    public HotWordsApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... args) {
        // Exactly two arguments are required; null or any other count goes to onException with
        // code 0 and no request is made.
        if (args != null && args.length == 2) {
            int requestID = nextRequestId();
            ApiGroupProvider provider = (ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider();
            JAPIGroup japiGroup = provider.getGroup();
            Vector<String> params = new Vector<String>(2);
            params.add(args[0]);
            params.add(args[1]);
            JAPIResult result = new JAPIResult();
            // The call fills result in place; the status, code and body are read from it
            // afterwards.
            japiGroup.callSync("hot_words", params, result);

            int httpCode = result.getHttpCode();
            logResult("HotWordsApi", requestID, result);
            //处理非完整结果处理
            if (httpCode == 0) {
                // HTTP code 0 means no response was received, so it is reported as -50 rather than
                // as an HTTP status.
                callback.onException(new ApiException(-50,
                        new Exception("network error!")));
                handleErrorCode(result.getApiCode());
            } else if (httpCode == 200) {
                //处理完整结果
                try {
                    T apiResult = parseResponse(result.getResponse());
                    // The body counts as success only when its code is null, empty or "0"; a null
                    // parse or any other code is reported with that code.
                    if (apiResult != null && (apiResult.code == null || apiResult.code.isEmpty()
                            || apiResult.code.equals("0"))) {
                        callback.onSuccess(apiResult);
                    } else {
                        callback.onException(new ApiException(httpCode, apiResult != null ? apiResult.code : "",
                                new Exception("http code = " + httpCode)));
                    }
                } catch (JSONException e) {
                    // A body that fails to parse is reported with the HTTP status and the code
                    // "-100".
                    callback.onException(new ApiException(httpCode, "-100",
                            new Exception("json parse error!")));
                }
            } else {
                callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
            }
            // This runs after every branch above, including the no-response case.
            handleUnauthorized(httpCode);
        } else {
            callback.onException(new ApiException(0, new Exception(
                    "params should not be null")));
        }
    }
}
