package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.log.ApiLog;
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
 * 获取登陆token
 */
public final class TVLoginTokenApi<T extends ApiResult> extends Api<T> {

    private String value;

    public TVLoginTokenApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly one caller value is required; otherwise the callback gets code 0 and no request
        // is made.
        if (params != null && params.length == 1) {
            int apiID = nextRequestId();

            JAPIGroup group = ((PassportApi) ApiManager.getInstance().getGroupProvider1()).getGroup();

            // Three values: the agent type, the caller value, then the passport id. Agent type and
            // passport id are read from TVApiConfig on every call.
            Vector<String> oper = new Vector<String>(3);
            oper.add(TVApiConfig.get().getAgenttype());
            oper.add(params[0]);
            oper.add(TVApiConfig.get().getPassportId());
            JAPIResult result = new JAPIResult();
            group.callSync("gen_login_token", oper, result);
            logResult("TVLoginTokenApi", apiID, result);

            int httpCode = result.getHttpCode();
            // The HTTP code is logged separately, tagged with the request id, before
            // handleStrictResult reports the result.
            ApiLog.log("TVLoginTokenApi id=" + apiID, "httpcode-" + httpCode);
            handleStrictResult(result, callback);
        } else {
            callback.onException(new ApiException(0, new Exception("params length should be one")));
        }
    }

}
