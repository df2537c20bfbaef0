package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.PassportApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * desc:判断设备是否处于登录状态。
 */
public final class CheckTokenLoginApi<T extends ApiResult> extends Api<T> {

    public CheckTokenLoginApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... pParams) {
        // Exactly one argument is required. Any other count fails with code 0 before any request.
        if (pParams == null || pParams.length != 1) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int requestId = nextRequestId();

        JAPIGroup japiGroup = ((PassportApi) ApiManager.getInstance().getPassportApi()).getGroup();
        // The order is agenttype, then the caller's argument, then the passport id. Both config
        // values are read at call time and sit around the caller's value.
        Vector<String> params = new Vector<String>(3);
        params.add(TVApiConfig.get().getAgenttype());
        params.add(pParams[0]);
        params.add(TVApiConfig.get().getPassportId());
        JAPIResult japiResult = new JAPIResult();
        japiGroup.callSync("is_token_login", params, japiResult);
        logResult("CheckTokenLoginApi", requestId, japiResult);
        handleStrictResult(japiResult, callback);
    }
}
