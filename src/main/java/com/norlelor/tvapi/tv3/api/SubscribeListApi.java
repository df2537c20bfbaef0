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
 * 批量订阅
 */
public final class SubscribeListApi<T extends ApiResult> extends Api<T> {

    public SubscribeListApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly five caller values are required; null or any other count gets an ApiException
        // with code 0, and nothing is sent.
        if (params != null && params.length == 5) {
            int apiID = nextRequestId();
            JAPIGroup group = ((com.norlelor.tvapi.tv3.api2.SubscriptionUniversalApi) ApiManager.getInstance()
                    .getGroupProvider8()).getGroup();
            TVApiConfig mTVApiConfig = TVApiConfig.get();

            final String agentType = mTVApiConfig.getAgenttype();

            // Six values in a fixed order: the five caller values as given, then the agent type
            // from TVApiConfig. For example, params[4] lands at index 4 and the agent type at
            // index 5.
            Vector<String> oper = new Vector<String>(6);
            oper.add(params[0]);
            oper.add(params[1]);
            oper.add(params[2]);
            oper.add(params[3]);
            oper.add(params[4]);
            oper.add(agentType);

            JAPIResult result = new JAPIResult();
            // This is the "subscribeList" call on the same group SubscribeApi uses. The result is
            // logged, then handleStrictResult reports it.
            group.callSync("subscribeList", oper, result);
            logRequestSummary("SubscribeListApi", apiID, result);
            handleStrictResult(result, callback);
        } else {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
        }
    }
}
