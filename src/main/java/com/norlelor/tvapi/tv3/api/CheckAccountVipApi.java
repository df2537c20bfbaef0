package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.CmonitorGroup;
import com.norlelor.tvapi.tv3.util.ApiParamEncoder;
import com.norlelor.tvapi.tv3.result.CheckAccountVipResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * desc: 校验账号会员状态 <br/>
 */
public final class CheckAccountVipApi<T extends ApiResult> extends Api<T> {

    public CheckAccountVipApi(Class<T> tClass) {
        super(tClass);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... pArams) {
        // Exactly three arguments are required. Any other count fails through the callback with
        // code 0, and no request is sent.
        if (pArams == null || pArams.length != 3) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        int requestId = nextRequestId();
        JAPIGroup japiGroup = ((CmonitorGroup) ApiManager.getInstance().getCmonitorGroup()).getGroup();
        // The positional order for "cmonitor_vip" is argument 0, argument 1, the encoded pair, the
        // passport id, then argument 2.
        Vector<String> params = new Vector<String>(5);
        params.add(pArams[0]);
        params.add(pArams[1]);
        // This value is derived from the first two arguments, so it must change along with them.
        params.add(ApiParamEncoder.encodeParams(pArams[0], pArams[1]));
        params.add(TVApiConfig.get().getPassportId());
        params.add(pArams[2]);
        JAPIResult japiResult = new JAPIResult();
        japiGroup.callSync("cmonitor_vip", params, japiResult);
        logResult("CheckAccountVipApi", requestId, japiResult);
        int statusCode = japiResult.getHttpCode();
        // An HTTP code of 0 is reported as a network error with code -50.
        if (statusCode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));
        } else if (statusCode == 200) {
            try {
                // An empty body is treated like unparsable JSON and reported with code -100.
                boolean whetherResultValid = !StringUtils2.isAllEmpty(japiResult.getResponse());
                if (whetherResultValid) {
                    // OrderedField keeps the object's keys in the order they were received.
                    JSONObject jsonObject = JSON.parseObject(japiResult.getResponse(), Feature.OrderedField);
                    if (jsonObject == null) {
                        callback.onException(new ApiException(statusCode, "-100", new Exception(
                            "json parse error!")));
                        return;
                    }

                    String code = jsonObject.getString("code");
                    // Both codes count as success. Any other code, including a missing one, is
                    // passed to onException.
                    if ("A00000".equals(code) || "Q00305".equals(code)) {
                        CheckAccountVipResult vipResult = new CheckAccountVipResult();
                        vipResult.code = code;
                        // agenttype comes from the caller's second argument, not from the
                        // response.
                        vipResult.agenttype = pArams[1];
                        vipResult.data = jsonObject.getString("data");
                        vipResult.sign = jsonObject.getString("sign");

                        callback.onSuccess((T) vipResult);
                    } else {
                        callback.onException(new ApiException(statusCode, code, new Exception(
                            "http code = " + statusCode)));
                    }
                } else {
                    callback.onException(new ApiException(statusCode, "-100", new Exception(
                        "json parse error!")));
                }
            } catch (JSONException e) {
                callback.onException(new ApiException(statusCode, "-100", new Exception(
                    "json parse error!")));
            }
        } else {
            callback.onException(new ApiException(statusCode, new Exception("http code = " + statusCode)));
        }
    }
}
