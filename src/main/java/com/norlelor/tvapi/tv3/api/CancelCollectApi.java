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
public final class CancelCollectApi<T extends ApiResult> extends Api<T> {
    public CancelCollectApi(Class<T> cls) {
        super(cls);
    }

    /**
     * Same six-value layout as the anonymous variant but calls cancelCollect: the four params,
     * then the MD5 of params[2], then the agent type.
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
        // The MD5 is taken from the same params[2] value sent as the third entry, so the two
        // always correspond.
        parameters.add(StringUtils2.md5(params[2]));
        parameters.add(agenttype);

        JAPIResult heResult = new JAPIResult();
        group.callSync("cancelCollect", parameters, heResult);

        logRequestSummary("CancelCollectApi", id, heResult);
        handleStrictResult(heResult, callback);
    }
}
