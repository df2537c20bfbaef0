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
 * Fetches a star's videos using four caller values plus the DRM flag.
 */
public final class StarVideosApi<T extends ApiResult> extends Api<T> {
    public StarVideosApi(Class<T> parseType) {
        super(parseType);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly four values are required. Null or another count reports code 0 and sends
        // nothing.
        if (params != null && params.length == 4) {
            int id = nextRequestId();
            JAPIGroup jG = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
            String api = "star_videos";
            Vector<String> paramsVec = new Vector<>(5);
            paramsVec.add(params[0]);
            paramsVec.add(params[1]);
            paramsVec.add(params[2]);
            paramsVec.add(params[3]);
            // The DRM flag is always the fifth value, after the four caller values.
            paramsVec.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
            JAPIResult jR = new JAPIResult();
            jG.callSync(api, paramsVec, jR);
            // The log tag is spelled "StarVidoesApi", so log searches must use that spelling.
            logResult("StarVidoesApi", id, jR);
            handleResult(jR, callback);
            return;
        }
        ApiException ex = new ApiException(0, new Exception("params should not be null"));
        callback.onException(ex);
    }
}
