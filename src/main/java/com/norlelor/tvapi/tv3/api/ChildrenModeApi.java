package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * desc: 开关儿童模式 <br/>
 */
public final class ChildrenModeApi<T extends ApiResult> extends Api<T> {

    public ChildrenModeApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... pParams) {
        // Exactly four arguments are required. Any other count fails with code 0 before any
        // request.
        if (pParams == null || pParams.length != 4) {
            callback.onException(new ApiException(0, new Exception("params list size should be 4")));
            return;
        }

        int requestId = nextRequestId();

        JAPIGroup japiGroup = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
        // There are six positional values: passport id, argument 0, the fixed "TV_IQIYI", then
        // arguments 1 to 3. Because of this, caller indexes do not match request positions.
        Vector<String> params = new Vector<String>(6);
        params.add(TVApiConfig.get().getPassportId());
        params.add(pParams[0]);
        params.add("TV_IQIYI");
        params.add(pParams[1]);
        params.add(pParams[2]);
        params.add(pParams[3]);
        JAPIResult japiResult = new JAPIResult();
        japiGroup.callSync("children_mode", params, japiResult);
        logResult("ChildrenModeApi", requestId, japiResult);
        // Unlike most calls here, this one goes through handleResult instead of
        // handleStrictResult.
        handleResult(japiResult, callback);
    }
}
