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
 * Calls "generate_opt" via the passport group with six values: caller value, agent type, passport
 * id, src, then the other two caller values.
 */
public final class GenerateOptApi<T extends ApiResult> extends Api<T> {
    public GenerateOptApi(Class<T> type) {
        super(type);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly three values are required; null or any other count reports code 0 and makes no
        // call.
        if (params == null || params.length != 3) {
            callback.onException(new ApiException(0, new Exception("params should not be 3")));
        } else {
            int id = nextRequestId();
            JAPIGroup jApiGroup = ((PassportApi) ApiManager.getInstance().getPassportApi()).getGroup();
            Vector<String> realParam = new Vector<>(6);
            realParam.add(params[0]);
            realParam.add(TVApiConfig.get().getAgenttype());
            realParam.add(TVApiConfig.get().getPassportId());
            realParam.add(TVApiConfig.get().getSrc());
            realParam.add(params[1]);
            realParam.add(params[2]);
            JAPIResult result = new JAPIResult();
            jApiGroup.callSync("generate_opt", realParam, result);
            logResult("GenerateOptApi", id, result);
            /*是否包含后台返回的错误码*/
            handleStrictResult(result, callback);
        }
    }
}
