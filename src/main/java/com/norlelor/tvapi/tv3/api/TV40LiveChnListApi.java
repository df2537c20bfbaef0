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
 * 直播频道数据
 */
public final class TV40LiveChnListApi<T extends ApiResult> extends Api<T> {

    public TV40LiveChnListApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly four caller values are required; other counts fail with code 0 before the group
        // is used.
        if (params == null || params.length != 4) {
            callback.onException(new ApiException(0, new Exception("params list size should be 5")));

            return;
        }
        int apiID = nextRequestId();

        JAPIGroup group = ((ItvApiGroup) ApiManager.getInstance().getGroupProvider16()).getGroup();
        // Five values: the auth id, then params[0] to params[3] in order, so params[i] sits at
        // index i + 1.
        final Vector<String> oper = new Vector<String>(5);
        oper.add(TVApi.getTVApiProperty().getAuthId());
        oper.add(params[0]);
        oper.add(params[1]);
        oper.add(params[2]);
        oper.add(params[3]);

        JAPIResult result = new JAPIResult();
        group.callSync("tv40_liveChnList", oper, result);
        logResult("TV40LiveChnListApi", apiID, result);
        // The result goes through handleStrictNResult, like the other calls on this group.
        handleStrictNResult(result, callback);
    }
}
