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
 * 播放历史数据上送接口
 */
public final class UploadHistoryApi<T extends ApiResult> extends Api<T> {

    public UploadHistoryApi(Class<T> clazz) {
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
        // The UserHistoryApi group is what separates this from the anonymous upload, which uses
        // the same call name.
        JAPIGroup group = ((UserHistoryApi) ApiManager.getInstance().getUserHistoryApi()).getGroup();
        String agenttype = TVApiConfig.get().getAgenttype();
        Vector<String> vector = new Vector<String>(4);
        vector.add(params[0]);
        vector.add(params[1]);
        vector.add(params[2]);
        // Agent type goes last, after the three caller values, four entries in all.
        vector.add(agenttype);
        JAPIResult result = new JAPIResult();
        group.callSync("uploadHistory", vector, result);
        logRequestSummary("UploadHistoryApi", requestId, result);
        this.handleStrictResult(result, callback);
    }

}
