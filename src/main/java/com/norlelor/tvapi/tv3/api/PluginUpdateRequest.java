/*
 * Validates that exactly eight strings came, then passes them as they stand to the shared group's
 * "plugin_update" item in a blocking call. It logs the answer under a new request id and hands it
 * to handleResultWithLog, which reports to the callback.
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
 * Asks "plugin_update" for newer plugins. Eight values in template order: opVer, chip, platformModel, productModel, mem, sdkVer, pluginKeys, apkVer.
 */
public final class PluginUpdateRequest<T extends ApiResult> extends Api<T> {

    public PluginUpdateRequest(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Null, or any count other than eight, reports code 0 to the callback and no request is
        // made.
        if (params == null || params.length != 8) {
            callback.onException(new ApiException(0, new Exception("params size should be 8")));
            return;
        }
        int requestId = nextRequestId();
        JAPIGroup group = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
        JAPIResult result = new JAPIResult();
        // pluginKeys sits seventh and apkVer last here, unlike the host upgrade order, so swapped
        // values go out silently.
        group.callSync("plugin_update", new Vector<String>(Arrays.asList(params)), result);
        logResult("PluginUpdateRequest", requestId, result);
        handleResultWithLog(result, callback);
    }
}
