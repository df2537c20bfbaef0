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
 * 抽奖接口
 */
public final class LotteryDrawApi<T extends ApiResult> extends Api<T> {

    public LotteryDrawApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... args) {
        // Exactly four arguments are required; any other count fails with code 0.
        if (args != null && args.length == 4) {
            int requestID = nextRequestId();
            CommunityApi provider = (CommunityApi) ApiManager.getInstance().getCommunityApi();
            JAPIGroup japiGroup = provider.getGroup();
            String type = TVApiConfig.get().getAgenttype();
            String version = TVApiConfig.get().getApkVersion();
            // Nine entries: args[0], the agent type and apk version twice, args[1], args[2], the
            // passport id and args[3].
            Vector<String> params = new Vector<String>(9);
            params.add(args[0]);
            params.add(type);
            params.add(version);
            // The type and version pair is sent a second time; both copies are positional slots.
            params.add(type);
            params.add(version);
            params.add(args[1]);
            params.add(args[2]);
            params.add(TVApiConfig.get().getPassportId());
            params.add(args[3]);
            JAPIResult result = new JAPIResult();
            japiGroup.callSync("lottery_draw", params, result);

            // The summary is logged before the callback is run.
            logRequestSummary("LotteryDrawApi", requestID, result);
            handleStrictResult(result, callback);
        } else {
            callback.onException(new ApiException(0, new Exception(
                    "params size should be 4")));
        }
    }
}
