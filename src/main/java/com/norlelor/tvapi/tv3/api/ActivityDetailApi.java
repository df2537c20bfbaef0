package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Fetches activity details, adding the signed-in passport ID to the request.
 */
public final class ActivityDetailApi<T extends ApiResult> extends Api<T> {
    public ActivityDetailApi(Class<T> parseType) {
        super(parseType);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Needs exactly three caller values. Otherwise it reports code 0 and sends nothing.
        if (params != null && params.length == 3) {
            int id = nextRequestId();
            JAPIGroup jG = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
            String api = "activitydetail";
            Vector<String> paramsVec = new Vector<>(4);
            paramsVec.add(params[0]);
            // The passport ID sits second, so the wire order is p0, passport ID, p1, p2. Moving it
            // shifts every later value.
            paramsVec.add(TVApiConfig.get().getPassportId());
            paramsVec.add(params[1]);
            paramsVec.add(params[2]);
            JAPIResult jR = new JAPIResult();
            jG.callSync(api, paramsVec, jR);
            logResult("ActivityDetailApi", id, jR);
            handleResult(jR, callback);
            return;
        }
        ApiException ex = new ApiException(0, new Exception("params list size should be 3"));
        callback.onException(ex);
    }
}
