package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.property.TVApiProperty;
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
 * 获取专辑集合数据
 */
public final class TV40AlbumListApi<T extends ApiResult> extends Api<T> {

    public TV40AlbumListApi(Class<T> restClass) {
        super(restClass);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly five caller values are required; any other count fails with code 0 before the
        // group is touched.
        if (params == null || params.length != 5) {
            callback.onException(new ApiException(0, new Exception("params list size should be 5")));

            return;
        }
        int apiID = nextRequestId();

        JAPIGroup group = ((ItvApiGroup) ApiManager.getInstance().getGroupProvider16()).getGroup();
        // Eight values in a fixed order: the auth id, the five caller values, then anonymity and
        // uid from the same TVApiProperty. For example, params[0] lands at index 1 and params[4]
        // at index 5.
        final Vector<String> oper = new Vector<String>(8);
        TVApiProperty mProperty = TVApi.getTVApiProperty();
        oper.add(mProperty.getAuthId());
        oper.add(params[0]);
        oper.add(params[1]);
        oper.add(params[2]);
        oper.add(params[3]);
        oper.add(params[4]);
        oper.add(mProperty.getAnonymity());
        oper.add(mProperty.getUid());

        JAPIResult result = new JAPIResult();
        group.callSync("tv40_albumList", oper, result);
        logResult("TV40AlbumListApi", apiID, result);
        handleStrictNResult(result, callback);
    }
}
