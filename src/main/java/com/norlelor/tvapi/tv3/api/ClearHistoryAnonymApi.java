package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.AnonymHistoryApi;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * desc:清空匿名观看历史列表:<br/>
 */
public final class ClearHistoryAnonymApi<T extends ApiResult> extends Api<T> {

    public ClearHistoryAnonymApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... pParams) {
        // Exactly one argument is required. Any other count fails with code 0 before any request.
        if (pParams == null || pParams.length !=1) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int requestId = nextRequestId();

        // The method name "clearHistory" is shared with ClearHistoryApi. Only this group selection
        // makes the request target the anonymous history.
        JAPIGroup japiGroup = ((AnonymHistoryApi) ApiManager.getInstance().getAnonymHistoryApi()).getGroup();
        String agenttype = TVApiConfig.get().getAgenttype();
        Vector<String> params = new Vector<String>(2);
        params.add(pParams[0]);
        params.add(agenttype);
        JAPIResult japiResult = new JAPIResult();
        japiGroup.callSync("clearHistory", params, japiResult);
        logRequestSummary("ClearHistoryAnonymApi", requestId, japiResult);
        handleStrictResult(japiResult, callback);
    }

}
