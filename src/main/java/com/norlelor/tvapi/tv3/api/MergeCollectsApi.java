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
 * 收藏服务合并
 */
public final class MergeCollectsApi<T extends ApiResult> extends Api<T> {

    public MergeCollectsApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... args) {
        // Exactly two arguments are required; anything else fails with code 0 and no request.
        if (args != null && args.length == 2) {
            int requestId = nextRequestId();
            SubscriptionUniversalApi provider = (SubscriptionUniversalApi) ApiManager.getInstance()
                    .getSubscriptionUniversalApi();
            JAPIGroup japiGroup = provider.getGroup();
            String agentType = TVApiConfig.get().getAgenttype();
            Vector<String> params = new Vector<String>(4);
            params.add(args[0]);
            params.add(args[1]);
            // The MD5 of args[0] is sent as a third value alongside the raw value.
            params.add(StringUtils2.md5(args[0]));

            params.add(agentType);

            JAPIResult result = new JAPIResult();
            // "mergeCollects" reads four values by position: args[0], args[1], the MD5 of args[0],
            // then the agent type.
            japiGroup.callSync("mergeCollects", params, result);

            logRequestSummary("MergeCollectsApi", requestId, result);
            handleStrictResult(result, callback);
        } else {
            callback.onException(new ApiException(0, new Exception(
                    "params should not be null")));
        }

    }
}
