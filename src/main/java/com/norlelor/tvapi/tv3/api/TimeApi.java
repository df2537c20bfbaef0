package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.result.TimeResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class TimeApi<T extends ApiResult> extends Api<T> {

    public TimeApi(Class<T> clazz) {
        super(clazz);
        // initGroup() runs once per instance, at construction, not on each request.
        apiHelper.initGroup();
    }

    /**
     * 请求服务器时间并处理返回结果
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        final int requestId = nextRequestId();
        JAPIGroup group = this.apiHelper.getGroup();
        JAPIResult result = new JAPIResult();
        final Vector<String> vector = new Vector<String>(1);
        // The only argument is the local clock in milliseconds at request time.
        vector.add(String.valueOf(System.currentTimeMillis()));
        group.callSync("time", vector, result);

        logResult("TimeApi", requestId, result);

        // Every response is recorded, before its status is checked.
        TVApiRecordLog.addTVApiLogRecordLog(result.getUrl(), result.getResponse());

        int httpCode = result.getHttpCode();
        // Any code from 1 to 299 is parsed. Zero and codes of 300 or more are reported as "-50"
        // network errors.
        if (httpCode > 0 && httpCode < 300) {
            try {
                // The result is built here rather than through parseResponse, so only the "time"
                // field reaches the callback.
                final TimeResult ret = new TimeResult();
                String json = result.getResponse();
                // A null parse result and a JSONException both end in the same "-100" error.
                JSONObject jsnObj = JSON.parseObject(json);
                if (jsnObj != null) {
                    // 缺少time字段时为0, 按解析错误处理
                    long time = jsnObj.getLongValue("time");
                    if (time > 0) {
                        ret.time = time;
                        ((IApiCallback) callback).onSuccess(ret);
                    }
                    else {
                        callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
                    }
                }
                else {
                    callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
                }

            } catch (JSONException e) {
                callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
            }
        } else {
            callback.onException(new ApiException(httpCode, "-50", new Exception("network error!")));
        }
    }
}
