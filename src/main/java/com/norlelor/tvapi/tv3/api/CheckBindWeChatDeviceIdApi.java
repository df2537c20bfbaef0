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
 * desc:校验设备微信绑定接口<br/>
 */
public final class CheckBindWeChatDeviceIdApi<T extends ApiResult> extends Api<T> {

    public CheckBindWeChatDeviceIdApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // At least two arguments are needed, and extra ones are ignored. Fewer fails with code 0
        // before any request is sent.
        if (params == null || params.length < 2) {
            callback.onException(new ApiException(0, new Exception(
                "params list size should be 2")));
            return;
        }

        int requestId = nextRequestId();
        WechatUniversalApi universalApi = (WechatUniversalApi) ApiManager
            .getInstance().getWechatApi();
        // Only the first two arguments are sent, in their given order, as the positional values
        // for "is_bind_wechat_device_id".
        Vector<String> paramList = new Vector<>(2);
        paramList.add(params[0]);
        paramList.add(params[1]);

        JAPIGroup japiGroup = universalApi.getGroup();
        JAPIResult result = new JAPIResult();
        japiGroup.callSync("is_bind_wechat_device_id", paramList, result);
        logResult("CheckBindWeChatDeviceIDApi", requestId, result);
        handleStrictResult(result, callback);
    }

}
