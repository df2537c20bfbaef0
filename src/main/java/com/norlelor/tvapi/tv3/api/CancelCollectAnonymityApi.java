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
 *取消收藏接口
 */
public final class CancelCollectAnonymityApi<T extends ApiResult> extends Api<T> {
    public CancelCollectAnonymityApi(Class<T> cls) {
        super(cls);
    }

    /**
     * Four params are sent in order, followed by an MD5 of params[2] and the configured agent
     * type, six values in all.
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        if(params == null || params.length != 4) {
            callback.onException(new ApiException(0,new Exception("params should not be null")));
            return;
        }

        int id = nextRequestId();
        JAPIGroup group = ((SubscriptionUniversalApi) ApiManager.getInstance().getGroupProvider8()).getGroup();
        String agenttype=TVApiConfig.get().getAgenttype();
        Vector<String> parameters=new Vector<String>(6);
        parameters.add(params[0]);
        parameters.add(params[1]);
        parameters.add(params[2]);
        parameters.add(params[3]);
        // The digest is computed from params[2] as given, so it always matches the third value
        // sent.
        parameters.add(StringUtils2.md5(params[2]));
        parameters.add(agenttype);

        JAPIResult heResult = new JAPIResult();
        group.callSync("cancelCollectForAnonymity", parameters, heResult);

        logRequestSummary("CancelCollectAnonymityApi", id, heResult);
        handleStrictResult(heResult, callback);
    }
}
