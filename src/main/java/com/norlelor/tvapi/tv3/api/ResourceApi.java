package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * ClassName: ResourceApi
 *
 * @describe Manager logic class which requests resource info
 */
public final class ResourceApi<T extends ApiResult> extends Api<T> {
    public ResourceApi(Class<T> cls) {
        super(cls);
    }

    /**
     * 获取资源信息
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Any count other than four is reported through the callback and no call is made.
        if (params == null || params.length != 4) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        
        // The id is taken before the call so the logged result can be matched to this request.
        int reqId = nextRequestId();
        
        JAPIGroup group = ((ApiGroupProvider) (ApiManager.getInstance().getGroupProvider5())).getGroup();
        Vector<String> versions = new Vector<>(5);

        versions.add(params[0]);
        versions.add(params[1]);
        versions.add(params[2]);
        versions.add(params[3]);
        // The drm flag is read from the cache at call time as the fifth value, so a change there
        // applies to the next request.
        versions.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
        JAPIResult japiResult = new JAPIResult();

        String apiName = "resource";
        group.callSync(apiName, versions, japiResult);
        
        logResult("ResourceApi", reqId, japiResult);

        // Status checks and the callback are left to handleResultWithLog.
        handleResultWithLog(japiResult, callback);
    }
}
