/*
 * Validates that exactly seven strings came, then sends them unchanged, in the caller's order, to
 * the shared group's "host_update" item in a blocking call. It logs the raw answer under a new
 * request id and passes it to handleResultWithLog for the callback.
 */
package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Arrays;
import java.util.Vector;

/**
 * Asks "host_update" whether a newer app exists. Seven values in template order: opVer, chip, platformModel, productModel, mem, sdkVer, apkVer.
 */
public final class HostUpgradeRequest<T extends ApiResult> extends Api<T> {

    public HostUpgradeRequest(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Null, or any count other than seven, reports code 0 to the callback and sends no
        // request.
        if (params == null || params.length != 7) {
            callback.onException(new ApiException(0, new Exception("params size should be 7")));
            return;
        }
        int requestId = nextRequestId();
        JAPIGroup group = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
        JAPIResult result = new JAPIResult();
        // Arrays.asList keeps the caller's order, so the values must already follow the template
        // order listed above.
        group.callSync("host_update", new Vector<String>(Arrays.asList(params)), result);
        logResult("HostUpgradeRequest", requestId, result);
        handleResultWithLog(result, callback);
    }
}
