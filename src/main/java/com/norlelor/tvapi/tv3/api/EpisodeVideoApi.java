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
 * Requests "episode_video". The DRM flag goes fifth, so the server sees five or six values.
 */
public final class EpisodeVideoApi<T extends ApiResult> extends Api<T> {

    private String cachedValue;

    public EpisodeVideoApi(Class<T> type) {
        super(type);
    }

    /**
     * @param callback
     * @param params   4 or 5 values; the DRM flag is sent after the first four
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Accepts 4 or 5 values; null or any other count reports code 0 without calling.
        if (params == null || (params.length != 4 && params.length != 5)) {
            callback.onException(new ApiException(0, new Exception("params list size should be 4 or 5")));
        } else {
            int id = nextRequestId();
            JAPIGroup jApiGroup = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
            Vector<String> realParam = new Vector<>(5);
            realParam.add(params[0]);
            realParam.add(params[1]);
            realParam.add(params[2]);
            realParam.add(params[3]);
            realParam.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
            // The optional fifth caller value shifts to index 5, after the flag:
            // [p0,p1,p2,p3,flag,p4].
            if (params.length == 5) {
                realParam.add(params[4]);
            }
            JAPIResult result = new JAPIResult();
            jApiGroup.callSync("episode_video", realParam, result);
            logResult("EpisodeVideoApi", id, result);
            handleResultWithLog(result, callback);
        }
    }
}
