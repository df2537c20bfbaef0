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
 * 获取单个专辑数据
 */
public final class TV40AlbumInfoApi<T extends ApiResult> extends Api<T> {

    public TV40AlbumInfoApi(Class<T> restClass) {
        super(restClass);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly one caller value is accepted; otherwise the callback gets code 0 and no request
        // is made.
        if (params == null || params.length != 1) {
            callback.onException(new ApiException(0, new Exception("params list size should be 5")));
            return;
        }
        int apiID = nextRequestId();

        JAPIGroup group = ((ItvApiGroup) ApiManager.getInstance().getGroupProvider16()).getGroup();
        // The auth id from TVApiProperty always goes first, so the caller value sits at index 1.
        // TV40RegisterApi stores that auth id after a successful registration.
        final Vector<String> oper = new Vector<String>(2);
        oper.add(TVApi.getTVApiProperty().getAuthId());
        oper.add(params[0]);

        JAPIResult result = new JAPIResult();
        group.callSync("tv40_albumInfo", oper, result);
        logResult("TV40AlbumInfoApi", apiID, result);
        handleStrictNResult(result, callback);
    }
}
