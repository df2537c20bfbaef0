package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.crypto.StringUtils2;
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
 * desc: 清空收藏列表 <br/>
 */

public final class ClearCollectApi<T extends ApiResult> extends Api<T> {

    public ClearCollectApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... pParams) {
        // Exactly one argument is required. Any other count fails with code 0 and sends nothing.
        if (pParams == null || pParams.length != 1) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int requestId = nextRequestId();

        JAPIGroup japiGroup = ((SubscriptionUniversalApi) ApiManager.getInstance().getSubscriptionApi()).getGroup();
        String agenttype = TVApiConfig.get().getAgenttype();
        // The order is the argument, its MD5, then agenttype. The hash must stay derived from the
        // same argument sent first, so change them together.
        Vector<String> params = new Vector<String>(3);
        params.add(pParams[0]);
        params.add(StringUtils2.md5(pParams[0]));
        params.add(agenttype);
        JAPIResult japiResult = new JAPIResult();
        japiGroup.callSync("clearCollect", params, japiResult);
        logRequestSummary("ClearCollectApi", requestId, japiResult);
        handleStrictResult(japiResult, callback);
    }
}
