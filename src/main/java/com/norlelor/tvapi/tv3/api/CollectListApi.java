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
 * desc: 收藏列表
 */
public final class CollectListApi<T extends ApiResult> extends Api<T> {

    public CollectListApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... pParams) {
        // Exactly three arguments are required. Any other count fails with code 0 and sends
        // nothing.
        if (pParams == null || pParams.length != 3) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int requestId = nextRequestId();

        JAPIGroup japiGroup = ((SubscriptionUniversalApi) ApiManager.getInstance().getSubscriptionApi()).getGroup();
        String agenttype = TVApiConfig.get().getAgenttype();
        // The caller's three arguments come first, then the configured agenttype, then a fixed
        // filter list. Callers cannot change the filter, and the order is positional.
        Vector<String> params = new Vector<String>(5);
        params.add(pParams[0]);
        params.add(pParams[1]);
        params.add(pParams[2]);
        params.add(agenttype);
        params.add("1,2,7");// 收藏列表过滤的类型
        JAPIResult japiResult = new JAPIResult();
        japiGroup.callSync("collectList", params, japiResult);
        logRequestSummary("CollectListApi", requestId, japiResult);
        handleStrictResult(japiResult, callback);
    }
}
