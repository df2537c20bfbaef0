package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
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
 * 扫手机二维码，获取deviceId后绑定后台接口
 */
public final class BindQRCodeDeviceIdApi<T extends ApiResult> extends Api<T> {

    public BindQRCodeDeviceIdApi(Class<T> cls) {
        super(cls);
    }

    /**
     * params[0] is the device id and params[1] the QR token, sent in that order.
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        if (params == null || params.length != 2) {
            return;
        }

        int id = nextRequestId();
        Vector<String> parameters = new Vector<String>(2);
        String deviceId = params[0];
        parameters.add(deviceId);
        String qrToken = params[1];
        parameters.add(qrToken);
        final JAPIGroup group = ((WechatUniversalApi) ApiManager.getInstance().getGroupProvider13()).getGroup();
        final JAPIResult heResult = new JAPIResult();
        group.callSync("bind_qrcode_deviceid", parameters, heResult);

        logResult("BindQRCodeDeviceIdApi", id, heResult);

        int httpCode = heResult.getHttpCode();

        // A code of 0 means no network and becomes -50.
        if (httpCode == 0) {     //网络不同
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (200 == httpCode) {
            try{
                String response = heResult.getResponse();
                T result = parseResponse(response);
                // A null parse result and a JSON parse failure are both reported as "-100", so
                // callers cannot tell them apart by code. Any code other than "A00000" is passed
                // through as the exception's code.
                if (result != null) {
                    if ("A00000".equals(result.code)) {
                        callback.onSuccess(result);
                    } else {//返回code!="A00000",请求失败
                        callback.onException(new ApiException(httpCode, result.code, new Exception("code = " + result.code)));
                    }
                } else {//result==null，请求失败
                    callback.onException(new ApiException(httpCode, "-100", new Exception("code = -100")));
                }
            } catch (JSONException e) {
                callback.onException(new ApiException(httpCode, "-100", new Exception("code = -100")));
            }

        } else {
            // Non-200 responses carry only the http code, with no server code.
            callback.onException(new ApiException(httpCode, new Exception("http code is not 200")));
        }
    }
}
