package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.log.TVApiRecordLog;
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
 * desc: 频道列表 <br/>
 */
public final class ChnListApi<T extends ApiResult> extends Api<T> {

    public ChnListApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... pParams) {
        // Exactly two arguments are required. Any other count fails with code 0 before any
        // request.
        if (pParams == null || pParams.length != 2) {
            callback.onException(new ApiException(0, new Exception("params list size should be 2")));
            return;
        }


        int requestId = nextRequestId();

        Vector<String> params = new Vector<String>(2);
        params.add(pParams[0]);
        params.add(pParams[1]);

        JAPIGroup japiGroup = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
        JAPIResult japiResult = new JAPIResult();
        japiGroup.callSync("chn_list", params, japiResult);
        logResult("ChnListApi", requestId, japiResult);

        int statusCode = japiResult.getHttpCode();

        // An HTTP code of 0 is logged and reported as network error -50. handleErrorCode then
        // receives the API code, not the HTTP code.
        if (statusCode == 0) {
            TVApiRecordLog.addTVApiLogRecordLog(japiResult.getUrl(), japiResult.getResponse());
            callback.onException(new ApiException(-50, new Exception("network error!")));
            handleErrorCode(japiResult.getApiCode());

        } else if (statusCode == 200) {
            JAPIResult jApiResult = japiResult;
            ApiResult result;
            try {
                result = parseResponse(jApiResult.getResponse());
                // Success needs a non-null parsed result whose code is null, empty or "0". Any
                // other code is logged and passed through.
                if (result != null && (null == result.code || result.code.isEmpty() || result.code.equals("0"))) {
                    callback.onSuccess((T) result);
                    // Logging happens only after onSuccess returns.
                    TVApiRecordLog.saveLogs(japiResult.getUrl(), japiResult.getResponse(), result.code);

                } else {
                    // When parsing yields null, an empty code is logged and reported.
                    TVApiRecordLog.saveLogs(japiResult.getUrl(), japiResult.getResponse(), null != result ? result.code : "");
                    callback.onException(new ApiException(statusCode, null != result ? result.code : "", new Exception(
                            "http code = " + statusCode)));
                }
            } catch (JSONException e) {
                // Malformed JSON is logged with an empty code and reported as -100.
                TVApiRecordLog.saveLogs(japiResult.getUrl(), japiResult.getResponse(), "");
                callback.onException(new ApiException(statusCode, "-100", new Exception("json parse error!")));
            }
        } else {
            // Other HTTP codes are logged with the status as their code and reported.
            // handleUnauthorized then receives that HTTP status.
            TVApiRecordLog.saveLogs(japiResult.getUrl(), japiResult.getResponse(), String.valueOf(statusCode));
            callback.onException(new ApiException(statusCode, new Exception("http code = " + statusCode)));
            handleUnauthorized(statusCode);
        }
    }
}
