package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.result.FuncsResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

/**
 * Requests "funcs" with no parameters and hands back the raw response text rather than a parsed
 * object.
 */
public final class FuncsApi<T extends ApiResult> extends Api<T> {

    public FuncsApi(Class<T> type) {
        super(type);
    }

    /**
     * param:null
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        int id = nextRequestId();
        JAPIGroup jApiGroup = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
        JAPIResult result = new JAPIResult();
        jApiGroup.callSync("funcs", result);
        logRequestSummary("FuncsApi", id, result);
        /* 0-没有请求网络，网络异常，-50-返回网络异常  */
        int code = result.getHttpCode();
        // Code 0 means no response was received, and it is reported as -50.
        if (code == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (code == 200) {
            try {
                FuncsResult funcsResult = new FuncsResult();
                funcsResult.result = result.getResponse();
                T apiResult = parseResponse(result.getResponse());
                // Success needs a parsed result whose code is null, empty or "0". Anything else is
                // logged and reported with that code, or with "" when parsing gave null.
                if (apiResult != null && (apiResult.code == null || apiResult.code.isEmpty() || apiResult.code.equals("0"))) {
                    // the raw response is delivered, not the parsed result
                    ((IApiCallback) callback).onSuccess(funcsResult);
                } else {
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), apiResult != null ? apiResult.code : "");
                    callback.onException(new ApiException(code, apiResult != null ? apiResult.code : "", new Exception("http code = " + code)));
                }
            } catch (JSONException ignored) {
                // Parse failures are logged with the HTTP code and reported as "-100".
                TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(code));
                callback.onException(new ApiException(code, "-100", new Exception("json parse error!")));
            }
        } else {
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(code));
            callback.onException(new ApiException(code, new Exception("http code = " + code)));
            // This runs after the callback, so the caller already has the error before
            // unauthorized handling for this status.
            handleUnauthorized(code);
        }
    }
}
