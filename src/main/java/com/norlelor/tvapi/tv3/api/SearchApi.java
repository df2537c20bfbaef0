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
 * Runs the "search" call synchronously on the caller's thread and reports the outcome only through
 * the callback.
 */
public final class SearchApi<T extends ApiResult> extends Api<T> {
    public SearchApi(Class<T> parseType) {
        super(parseType);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly eight caller values are required. Null or any other count reports code 0 and
        // sends no request.
        if (params != null && params.length == 8) {
            int id = nextRequestId();
            JAPIGroup jG = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
            String api = "search";
            Vector<String> paramsVec = new Vector<>(9);
            paramsVec.add(params[0]);
            paramsVec.add(params[1]);
            paramsVec.add(params[2]);
            paramsVec.add(params[3]);
            paramsVec.add(params[4]);
            paramsVec.add(params[5]);
            paramsVec.add(params[6]);
            paramsVec.add(params[7]);
            // The ninth request value is always the DRM flag from the register cache, placed after
            // the caller's eight.
            paramsVec.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
            JAPIResult jR = new JAPIResult();
            jG.callSync(api, paramsVec, jR);
            logResult("SearchApi", id, jR);
            handleResultWithLog(jR, callback);
            return;
        }
        ApiException ex = new ApiException(0, new Exception("params should not be null"));
        callback.onException(ex);
    }
}
