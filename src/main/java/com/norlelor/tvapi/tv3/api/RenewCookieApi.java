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
 * ClassName: RenewCookieApi
 *
 * @describe 刷新cookie
 */
public final class RenewCookieApi<T extends ApiResult> extends Api<T> {

    public RenewCookieApi(Class<T> cls) {
        super(cls);
    }

    /**
     * handle the renew cookie job; expects exactly 3 params.
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Any count other than three is reported through the callback before the group call.
        if (params == null || params.length != 3) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        
        JAPIGroup group = ((PassportApi) (ApiManager.getInstance().getGroupProvider1())).getGroup();
        TVApiConfig apiConfig = TVApiConfig.get();
        String agentType = apiConfig.getAgenttype();
        
        // Three caller values come first, then passport id, agent type and src; the call depends
        // on this order.
        Vector<String> versions = new Vector<String>(6);
        versions.add(params[0]);
        versions.add(params[1]);
        versions.add(params[2]);
        versions.add(apiConfig.getPassportId());
        versions.add(agentType);
        versions.add(apiConfig.getSrc());

        JAPIResult japiResult = new JAPIResult();
        String apiName = "renew_cookie";
        group.callSync(apiName, versions, japiResult);
        // Status and parse handling is left to the shared handleResult.
        handleResult(japiResult, callback);
    }
}
