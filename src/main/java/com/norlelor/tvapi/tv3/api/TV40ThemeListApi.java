package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.ItvApiGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 获取主题列表数据
 */
public final class TV40ThemeListApi<T extends ApiResult> extends Api<T> {

    public TV40ThemeListApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // No caller values are read, so params may be null or empty. The only value sent is the
        // auth id that TVApiProperty currently holds, which TV40RegisterApi sets.
        int apiID = nextRequestId();

        JAPIGroup group = ((ItvApiGroup) ApiManager.getInstance().getGroupProvider16()).getGroup();
        final Vector<String> oper = new Vector<String>(1);
        oper.add(TVApi.getTVApiProperty().getAuthId());

        JAPIResult result = new JAPIResult();
        group.callSync("tv40_themeList", oper, result);
        logResult("TV40ThemeListApi", apiID, result);
        handleStrictNResult(result, callback);
    }

}
