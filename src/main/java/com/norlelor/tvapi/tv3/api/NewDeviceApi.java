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
 * 新设备反馈接口
 */
public final class NewDeviceApi<T extends ApiResult> extends Api<T> {

    public NewDeviceApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... args) {
        // Exactly two arguments are required; anything else fails with code 0 and no request.
        if (args != null && args.length == 2) {
            int requestID = nextRequestId();
            Vector<String> params = new Vector<String>(2);
            params.add(args[0]);
            params.add(args[1]);
            ApiGroupProvider provider = (ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider();
            JAPIGroup japiGroup = provider.getGroup();
            JAPIResult result = new JAPIResult();
            japiGroup.callSync("new_device", params, result);
            logResult("NewDeviceApi", requestID, result);
            // The outcome goes to handleResult, not the strict handler the other calls here use.
            handleResult(result, callback);
        } else {
            callback.onException(new ApiException(0, new Exception(
                    "params list size should be 2")));
        }
    }
}
