package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.ItvApiGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 获取当前电视台的节目单
 */
public final class TV40CurrLiveListApi<T extends ApiResult> extends Api<T> {

    public TV40CurrLiveListApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly two caller values are required; otherwise the callback gets code 0 and nothing
        // is sent.
        if (params == null || params.length != 2) {
            callback.onException(new ApiException(0, new Exception("params list size should be 2")));

            return;
        }
        int apiID = nextRequestId();
        JAPIGroup group = ((ItvApiGroup) ApiManager.getInstance().getGroupProvider16()).getGroup();
        // Three values: the auth id at index 0, then params[0] and params[1] at indexes 1 and 2.
        final Vector<String> oper = new Vector<String>(3);
        oper.add(TVApi.getTVApiProperty().getAuthId());
        oper.add(params[0]);
        oper.add(params[1]);

        JAPIResult result = new JAPIResult();
        group.callSync("tv40_currLiveList", oper, result);
        logResult("TV40CurrLiveListApi", apiID, result);
        // The result goes through handleStrictNResult, like the other calls on this group.
        handleStrictNResult(result, callback);
    }
}
