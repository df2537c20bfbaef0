package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 各大频道专题列表接口实现
 */
public final class AlbumListApi<T extends ApiResult> extends Api<T> {

    public AlbumListApi(Class<T> clazz) {
        super(clazz);
    }

    /**
     * 各大频道专题列表接口实现
     * params长度为9
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly nine params are required. The tenth value is added below, so callers never pass
        // it.
        if (params == null || params.length != 9) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int requestId = nextRequestId();
        JAPIGroup group = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();

        Vector<String> vector = new Vector<String>(10);
        vector.add(params[0]);
        vector.add(params[1]);
        vector.add(params[2]);
        vector.add(params[3]);
        vector.add(params[4]);
        vector.add(params[5]);
        vector.add(params[6]);
        vector.add(params[7]);
        vector.add(params[8]);
        // The DRM enable flag from the register cache is always appended last, as a string.
        vector.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));

        JAPIResult result = new JAPIResult();
        group.callSync("album_list", vector, result);

        logResult("AlbumListApi", requestId, result);

        int httpCode = result.getHttpCode();
        // A code of 0 means no HTTP response. The error carries -50, and the api code, not the
        // http code, goes to handleCertError.
        if (httpCode == 0) {
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
            // The callback is notified before handleCertError runs.
            callback.onException(new ApiException(-50, new Exception("network error!")));
            this.handleCertError(result.getApiCode());
        } else if (httpCode == 200) {
            try {
                T ret = parseResponse(result.getResponse());
                // A null, empty or "0" code counts as success. Any other code, or a null parse
                // result, becomes an error carrying that code or "".
                if (ret != null && (ret.code == null || ret.code.isEmpty() || ret.code.equals("0"))) {
                    callback.onSuccess(ret);
                } else {
                    TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), ret != null ? ret.code : "");
                    callback.onException(new ApiException(httpCode, ret != null ? ret.code : "", new Exception("http code = " + httpCode)));
                }
            } catch (JSONException e) {
                TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            // Every failure path saves the url, the response and a code to the record log before
            // notifying the callback.
            TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(httpCode));
            callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
            // Non-200 http codes are also passed to handleErrorCode, after the callback.
            this.handleErrorCode(httpCode);
        }
    }

}
