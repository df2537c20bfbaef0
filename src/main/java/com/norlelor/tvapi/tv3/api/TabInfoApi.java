package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class TabInfoApi<T extends ApiResult> extends Api<T> {

    /** 上次请求后的服务器时间(秒), 首次请求时, 该值为0. */
    private long lastTimestamp = 0;

    public TabInfoApi(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        int requestId = nextRequestId();
        JAPIGroup group = this.apiHelper.getGroup();
        JAPIResult result = new JAPIResult();

        Vector<String> vector = new Vector<String>(5);
        //如果params为空，则使用默认的配置
        if (params != null && params.length == 4) {
            vector.add(params[0]);
            vector.add(params[1]);
            vector.add(params[2]);
            // This slot carries the previous server time in seconds, or an empty string on the
            // first call while lastTimestamp is still 0.
            vector.add(lastTimestamp == 0 ? "" : String.valueOf(lastTimestamp));
            vector.add(params[3]);
        } else {
            vector.add(TVApiConfig.get().getPassportId());
            vector.add("");
            vector.add("");
            vector.add(lastTimestamp == 0 ? "" : String.valueOf(lastTimestamp));
            vector.add("0");
        }

        group.callSync("tabinfo", vector, result);

        logResult("TabInfoApi", requestId, result);

        // The timestamp below is refreshed whether or not the call succeeded. It is truncated to
        // seconds, e.g. 1234567 ms becomes 1234.
        handleResultWithLog(result, callback);

        //接口调用完，再重置timestamp
        lastTimestamp = (ApiDataCache.getTimeDataCache().getServerTimeMillisecond() / 1000);
    }
}
