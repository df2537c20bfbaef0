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

public final class SearchIntentApi<T extends ApiResult> extends Api<T> {
    public SearchIntentApi(Class<T> parseType) {
        super(parseType);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Nine caller values become eleven request values.
        if (params != null && params.length == 9) {
            int id = nextRequestId();
            JAPIGroup jG = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
            String api = "search_intent";
            Vector<String> paramsVec = new Vector<>(11);
            paramsVec.add(params[0]);
            paramsVec.add(params[1]);
            paramsVec.add(params[2]);
            paramsVec.add(params[3]);
            paramsVec.add(params[4]);
            paramsVec.add(params[5]);
            paramsVec.add(params[6]);
            // Order matters: the DRM flag sits eighth, then params[7], the fixed "list" value,
            // then params[8]. Caller values a..i are sent as a,b,c,d,e,f,g,flag,h,"list",i.
            paramsVec.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
            paramsVec.add(params[7]);
            paramsVec.add("list");
            paramsVec.add(params[8]);
            JAPIResult jR = new JAPIResult();
            jG.callSync(api, paramsVec, jR);
            logResult("SearchIntentApi", id, jR);
            handleResultWithLog(jR, callback);
            return;
        }
        ApiException ex = new ApiException(0, new Exception("params should not be null"));
        callback.onException(ex);
    }
}
