package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.SubscriptionUniversalApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * desc: 判断是否收藏匿名模式 <br/>
 */
public final class CheckCollectAnonymityApi<T extends ApiResult> extends Api<T> {

    public CheckCollectAnonymityApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... pParams) {
        // Exactly four arguments are required. Any other count fails with code 0 and sends
        // nothing.
        if (pParams == null || pParams.length != 4) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int requestId = nextRequestId();

        JAPIGroup japiGroup = ((SubscriptionUniversalApi) ApiManager.getInstance().getSubscriptionApi()).getGroup();
        String agenttype = TVApiConfig.get().getAgenttype();
        // The caller's four arguments come first, then the configured agenttype, read at call
        // time. The caller cannot override agenttype, and the order is positional.
        Vector<String> params = new Vector<String>(5);
        params.add(pParams[0]);
        params.add(pParams[1]);
        params.add(pParams[2]);
        params.add(pParams[3]);
        params.add(agenttype);
        JAPIResult japiResult = new JAPIResult();
        japiGroup.callSync("checkCollectForAnonymity", params, japiResult);
        logRequestSummary("CheckCollectAnonymityApi", requestId, japiResult);
        handleStrictResult(japiResult, callback);
    }
}
