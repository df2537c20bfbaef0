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
 * 收藏数据上送接口--匿名用户
 */
public final class UploadCollectAnonymityApi<T extends ApiResult> extends Api<T> {

    public UploadCollectAnonymityApi(Class<T> clazz) {
        super(clazz);
    }

    /**
     * 收藏数据上送接口--匿名用户
     * params长度为4, 第3个参数的md5值和agenttype会一并上送
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {

        // Exactly four params are required. Other counts fail with code 0 before the group is
        // fetched.
        if (params == null || params.length != 4) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int requestId = nextRequestId();
        JAPIGroup group = ((SubscriptionUniversalApi) ApiManager.getInstance().getSubscriptionUniversalApi()).getGroup();
        String agenttype = TVApiConfig.get().getAgenttype();
        Vector<String> vector = new Vector<String>(6);
        vector.add(params[0]);
        vector.add(params[1]);
        vector.add(params[2]);
        vector.add(params[3]);
        // The md5 of the third param follows all four raw values, then the agent type comes last,
        // six entries in all.
        vector.add(StringUtils2.md5(params[2]));
        vector.add(agenttype);

        JAPIResult result = new JAPIResult();
        // The layout matches UploadCollectApi. Only the call name "uploadCollectForAnonymity"
        // differs.
        group.callSync("uploadCollectForAnonymity", vector, result);
        logRequestSummary("UploadCollectAnonymityApi", requestId, result);

        this.handleStrictResult(result, callback);
    }

}
