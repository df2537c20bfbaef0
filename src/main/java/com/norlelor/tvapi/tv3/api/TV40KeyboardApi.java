package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.ItvApiGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Sends one caller value together with the auth id through the "tv40_let2KB" call on the
 * ItvApiGroup group.
 */
public final class TV40KeyboardApi<T extends ApiResult> extends Api<T> {

    public TV40KeyboardApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly one caller value is required; otherwise the callback gets code 0 and nothing is
        // sent.
        if (params == null || params.length != 1) {
            callback.onException(new ApiException(0, new Exception("params list size should be 1")));

            return;
        }

        int apiID = nextRequestId();

        JAPIGroup group = ((ItvApiGroup) ApiManager.getInstance().getGroupProvider16()).getGroup();
        // The auth id sits at index 0 and the caller value at index 1.
        final Vector<String> oper = new Vector<String>(2);
        oper.add(TVApi.getTVApiProperty().getAuthId());
        oper.add(params[0]);

        JAPIResult result = new JAPIResult();
        group.callSync("tv40_let2KB", oper, result);
        logResult("TV40KeyboardApi", apiID, result);
        handleStrictNResult(result, callback);
    }
}
