package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.CommunityApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 活动初始化
 */
public final class LotteryInitApi<T extends ApiResult> extends Api<T> {

    public LotteryInitApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... args) {
        // Exactly one argument is required; any other count fails with code 0.
        if (args != null && args.length == 1) {
            int requestID = nextRequestId();
            CommunityApi provider = (CommunityApi) ApiManager.getInstance().getCommunityApi();
            JAPIGroup japiGroup = provider.getGroup();
            String type = TVApiConfig.get().getAgenttype();
            String version = TVApiConfig.get().getApkVersion();
            Vector<String> params = new Vector<String>(3);
            // Five entries: args[0], then the agent type and apk version pair twice;
            // "lottery_init" reads them by position.
            params.add(args[0]);
            params.add(type);
            params.add(version);
            params.add(type);
            params.add(version);
            JAPIResult result = new JAPIResult();
            japiGroup.callSync("lottery_init", params, result);

            logRequestSummary("LotteryInitApi", requestID, result);
            // The outcome reaches the callback only through handleStrictResult.
            handleStrictResult(result, callback);
        } else {
            callback.onException(new ApiException(0, new Exception(
                    "params size should be 1")));
        }
    }
}
