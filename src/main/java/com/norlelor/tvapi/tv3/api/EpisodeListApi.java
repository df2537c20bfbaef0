package com.norlelor.tvapi.tv3.api;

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
 * Requests "episode_list". The server sees either five or eight values because the DRM flag is
 * inserted at index 4.
 */
public final class EpisodeListApi<T extends ApiResult> extends Api<T> {
    public EpisodeListApi(Class<T> type) {
        super(type);
    }

    /**
     * @param callback
     * @param params   4 or 7 values; the DRM flag is sent after the first four
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Only 4 or 7 values are accepted; 5 or 6 fail with code 0 rather than being partly sent.
        if (params == null || (params.length != 4 && params.length != 7)) {
            callback.onException(new ApiException(0, new Exception("params list size should be 4 or 7")));
        } else {
            int id = nextRequestId();
            JAPIGroup jApiGroup = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
            Vector<String> realParam = new Vector<>(7);
            realParam.add(params[0]);
            realParam.add(params[1]);
            realParam.add(params[2]);
            realParam.add(params[3]);
            // The flag sits between caller values, so with 7 inputs params[4..6] land at indices
            // 5..7, e.g. [p0,p1,p2,p3,flag,p4,p5,p6].
            realParam.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
            if (params.length == 7 ) {
                realParam.add(params[4]);
                realParam.add(params[5]);
                realParam.add(params[6]);
            }
            JAPIResult result = new JAPIResult();
            jApiGroup.callSync("episode_list", realParam, result);
            logResult("EpisodeListApi", id, result);
            handleResultWithLog(result, callback);
        }
    }
}
