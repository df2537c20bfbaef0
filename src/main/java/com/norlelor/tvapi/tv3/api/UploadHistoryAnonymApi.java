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
 * 播放历史上送接口--匿名用户
 */
public final class UploadHistoryAnonymApi<T extends ApiResult> extends Api<T> {

    public UploadHistoryAnonymApi(Class<T> clazz) {
        super(clazz);
    }

    /**
     * 播放历史上送接口
     * params长度为3, agenttype会一并上送
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly three params are required. Other counts fail with code 0 before the group is
        // fetched.
        if (params == null || params.length != 3) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int requestId = nextRequestId();
        // UploadHistoryApi uses the same "uploadHistory" call name, so only this AnonymHistoryApi
        // group tells anonymous uploads apart.
        JAPIGroup group = ((AnonymHistoryApi) ApiManager.getInstance().getAnonymHistoryApi()).getGroup();
        String agenttype = TVApiConfig.get().getAgenttype();
        Vector<String> vector = new Vector<String>(4);
        vector.add(params[0]);
        vector.add(params[1]);
        vector.add(params[2]);
        // Agent type goes last, after the three caller values, four entries in all.
        vector.add(agenttype);
        JAPIResult result = new JAPIResult();
        group.callSync("uploadHistory", vector, result);
        logRequestSummary("UploadHistoryAnonymApi", requestId, result);
        this.handleStrictResult(result, callback);
    }

}
