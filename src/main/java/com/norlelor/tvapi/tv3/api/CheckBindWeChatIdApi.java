package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.WechatUniversalApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * desc:校验微信绑定接口
 */

public final class CheckBindWeChatIdApi<T extends ApiResult> extends Api<T> {

    public CheckBindWeChatIdApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // At least two arguments are needed, and any beyond the second are ignored. Fewer fails
        // with code 0 before any request.
        if (params == null || params.length < 2) {
            callback.onException(new ApiException(0, new Exception("params list size should be 2")));
            return;
        }
        int requestID = nextRequestId();
        WechatUniversalApi universalApi = (WechatUniversalApi) ApiManager.getInstance()
                .getWechatApi();
        // The first two arguments are sent in order as the positional values for
        // "is_bind_wechat_id".
        Vector<String> pParams = new Vector<>(2);
        pParams.add(params[0]);
        pParams.add(params[1]);
        JAPIGroup japiGroup = universalApi.getGroup();
        JAPIResult aResponse = new JAPIResult();
        japiGroup.callSync("is_bind_wechat_id", pParams, aResponse);
        logRequestSummary("CheckBindWeChatIdApi", requestID, aResponse);
        handleStrictResult(aResponse, callback);
    }

}
