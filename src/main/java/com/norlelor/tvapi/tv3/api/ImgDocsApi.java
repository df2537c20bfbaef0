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

/**
 * Fetches "img_docs" with no parameters, so args is ignored and never checked.
 */
public final class ImgDocsApi<T extends ApiResult> extends Api<T> {

    public ImgDocsApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... args) {
        int requestID = nextRequestId();
        ApiGroupProvider provider = (ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider();
        JAPIGroup japiGroup = provider.getGroup();
        JAPIResult result = new JAPIResult();
        japiGroup.callSync("img_docs", result);

        logRequestSummary("ImgDocsApi", requestID, result);
        int httpCode = result.getHttpCode();
        //处理非完整结果处理
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, new Exception(
                    "network error!")));
            // Returning here means code 0 is neither saved to the record log nor passed to
            // handleUnauthorized.
            return;
        }
        //处理完整结果
        if (httpCode == 200) {
            try {
                T apiResult = parseResponse(result.getResponse());
                // Success needs a parsed body whose code is null, empty or "0".
                if (apiResult != null && (apiResult.code == null || apiResult.code.isEmpty()
                        || apiResult.code.equals("0"))) {
                    callback.onSuccess(apiResult);
                } else {
                    // Failures are saved with URL and body. The third value is the server code
                    // here and the HTTP status in the other two branches.
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), apiResult != null ? apiResult.code : "");
                    callback.onException(new ApiException(httpCode, apiResult != null ? apiResult.code : "",
                            new Exception("http code = " + httpCode)));
                }
            } catch (JSONException e) {
                TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
                callback.onException(new ApiException(httpCode, "-100",
                        new Exception("json parse error!")));
            }
        } else {
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
            // Only non-200 statuses reach handleUnauthorized; a 200 carrying an error code does
            // not.
            handleUnauthorized(httpCode);
        }
    }
}
