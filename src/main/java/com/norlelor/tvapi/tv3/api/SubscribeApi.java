package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 订阅
 */
public final class SubscribeApi<T extends ApiResult> extends Api<T> {

    public SubscribeApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly two caller values are required; null or any other count fails at once with code
        // 0, and no request is made.
        if (params != null && params.length == 2) {
            int apiID = nextRequestId();
            JAPIGroup group = ((com.norlelor.tvapi.tv3.api2.SubscriptionUniversalApi) ApiManager.getInstance()
                    .getGroupProvider8()).getGroup();
            TVApiConfig mTVApiConfig = TVApiConfig.get();

            final String agentType = mTVApiConfig.getAgenttype();

            // The two caller values go first, in order, and the agent type from TVApiConfig is
            // always last, giving three values.
            Vector<String> oper = new Vector<String>(3);
            oper.add(params[0]);
            oper.add(params[1]);
            oper.add(agentType);

            JAPIResult result = new JAPIResult();
            // The call is synchronous: result is read right after it returns, then logged and
            // passed to handleStrictResult.
            group.callSync("subscribe", oper, result);
            logRequestSummary("SubscribeApi", apiID, result);
            handleStrictResult(result, callback);
        } else {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
        }
    }
}
