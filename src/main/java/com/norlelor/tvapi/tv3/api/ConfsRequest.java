/*
 * Checks that exactly one parameter came. It then calls the "confs" item of the shared api group
 * synchronously with the device's passport id and that parameter. It logs the answer under a fresh
 * request id and hands it to handleResultWithLog, which reports to the callback.
 */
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
 * Fetches the client configuration ("confs") for this device and the user id the caller passes.
 */
public final class ConfsRequest<T extends ApiResult> extends Api<T> {

    public ConfsRequest(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // A null or wrong-size array fails at once with code 0 and sends nothing; for example, two
        // params fail here.
        if (params == null || params.length != 1) {
            callback.onException(new ApiException(0, new Exception("params size should be 1")));
            return;
        }
        int requestId = nextRequestId();
        JAPIGroup group = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
        Vector<String> vector = new Vector<String>(2);
        // The vector order is the order the item receives: passport id first, then params[0].
        vector.add(TVApiConfig.get().getPassportId());
        vector.add(params[0]);
        JAPIResult result = new JAPIResult();
        group.callSync("confs", vector, result);
        logResult("ConfsRequest", requestId, result);
        handleResultWithLog(result, callback);
    }
}
