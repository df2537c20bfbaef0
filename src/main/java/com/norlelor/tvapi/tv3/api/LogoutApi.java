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
 * 注销
 */
public final class LogoutApi<T extends ApiResult> extends Api<T> {

    public LogoutApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... args) {
        // Exactly one argument is required; anything else fails through the callback without a
        // request.
        if (args != null && args.length == 1) {
            PassportApi provider = (PassportApi) ApiManager.getInstance().getPassportApi();
            JAPIGroup japiGroup = provider.getGroup();
            String agenttype = TVApiConfig.get().getAgenttype();
            Vector<String> params = new Vector<String>(3);
            // "logout" reads three values by position: args[0], then the agent type, then the
            // passport id.
            params.add(args[0]);
            params.add(agenttype);
            params.add(TVApiConfig.get().getPassportId());
            JAPIResult result = new JAPIResult();
            japiGroup.callSync("logout", params, result);

            // Success and failure are both delivered through handleStrictResult.
            handleStrictResult(result, callback);
        } else {
            callback.onException(new ApiException(0, new Exception(
                    "params should not be null")));
        }
    }
}
