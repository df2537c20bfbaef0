package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Requests "epg_updates" with the single caller value passed through unchanged; unlike EpgInfoApi,
 * no DRM flag is added.
 */
public final class EpgUpdatesApi<T extends ApiResult> extends Api<T> {

    public EpgUpdatesApi(Class<T> type) {
        super(type);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly one parameter is required; null or any other count reports code 0 and makes no
        // call.
        if (params != null && params.length == 1) {
            int id = nextRequestId();
            Vector<String> param = new Vector<>(1);
            param.add(params[0]);
            JAPIGroup jApiGroup = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
            JAPIResult result = new JAPIResult();
            jApiGroup.callSync("epg_updates", param, result);
            logResult("EpgUpdatesApi", id, result);
            handleResultWithLog(result, callback);
        } else {
            callback.onException(new ApiException(0, new Exception("params list size should be 1")));
        }
    }
}
