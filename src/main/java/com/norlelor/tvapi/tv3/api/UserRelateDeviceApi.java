package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.result.SubcribeResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 用户绑定设备/取消绑定设备接口
 */
public final class UserRelateDeviceApi<T extends ApiResult> extends Api<T> {
    public UserRelateDeviceApi(Class<T> cls) {
        super(cls);
    }

    /**
     * Expects exactly three params: an action, then two values forwarded in order to the bind or
     * unbind call. Any other count is reported as an ApiException with code 0.
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        if (params == null || params.length != 3) {
            callback.onException(new ApiException(0, new Exception("params size should be 3")));
            return;
        }

        JAPIGroup group = ((ApiGroupProvider) ApiManager.getInstance().getGroupProvider5()).getGroup();
        Vector<String> parameters = new Vector<String>(2);
        parameters.add(params[1]);
        parameters.add(params[2]);

        JAPIResult heResult = new JAPIResult();

        // 只有"delete"走解绑，其余一律走绑定
        if ("delete".equals(params[0])) {
            group.callSync("user_relate_device_unbound", parameters, heResult);
        } else {
            group.callSync("user_relate_device_bound", parameters, heResult);
        }

        logResult("UserRelateDeviceApi", nextRequestId(), heResult);

        // An http code of 0 is treated as no network and reported as -50.
        int httpCode = heResult.getHttpCode();
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (!"delete".equals(params[0])) {
            if (httpCode == 200) {
                try {
                    callback.onSuccess((T) new SubcribeResult());
                } catch (JSONException e) {
                    callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
                }
            } else {
                callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
            }
        } else if ("delete".equals(params[0])) {
            // For "delete", a 200 body is parsed into T, and a JSON parse failure is reported with
            // code "-100".
            if (httpCode == 200) {
                try {
                    String s = heResult.getResponse();
                    callback.onSuccess(parseResponse(s));
                } catch (JSONException e) {
                    callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
                }
            } else {
                callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));

            }
        }

    }
}
