package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.UserHistoryApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 历史服务合并
 */
public final class MergeHistoryApi<T extends ApiResult> extends Api<T> {

    public MergeHistoryApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... args) {
        // Exactly two arguments are required; anything else fails with code 0 and no request.
        if (args != null && args.length == 2) {
            int requestId = nextRequestId();
            UserHistoryApi provider = (UserHistoryApi) ApiManager.getInstance().getUserHistoryApi();
            JAPIGroup japiGroup = provider.getGroup();
            String agentType = TVApiConfig.get().getAgenttype();
            // Three entries are sent: args[0], args[1], then the agent type.
            Vector<String> params = new Vector<String>(4);
            params.add(args[0]);
            params.add(args[1]);
            params.add(agentType);

            JAPIResult result = new JAPIResult();
            japiGroup.callSync("mergeHistory", params, result);

            logRequestSummary("MergeHistoryApi", requestId, result);
            // The summary is logged first, then the outcome goes to handleStrictResult.
            handleStrictResult(result, callback);
        } else {
            callback.onException(new ApiException(0, new Exception(
                    "params should not be null")));
        }

    }
}
