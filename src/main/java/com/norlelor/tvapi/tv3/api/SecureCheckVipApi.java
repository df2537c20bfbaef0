package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.CmonitorGroup;
import com.norlelor.tvapi.tv3.util.ApiParamEncoder;
import com.norlelor.tvapi.tv3.result.SecureCheckVipResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Calls the cmonitor VIP check and builds the result here, keeping the raw data string and the
 * response signature for the caller.
 */
public final class SecureCheckVipApi<T extends ApiResult> extends Api<T> {
    public SecureCheckVipApi(Class<T> parseType) {
        super(parseType);
    }

    @Override // com.norlelor.tvapi.tv3.Api
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        if (params != null && params.length == 3) {
            int id = nextRequestId();
            JAPIGroup jG = ((CmonitorGroup) ApiManager.getInstance().getCmonitorGroup()).getGroup();
            String api = "cmonitor_vip";
            // Read before the call so the result carries the same agent type that was used for
            // this request.
            String agenttype = TVApiConfig.get().getAgenttype();
            Vector<String> vector = new Vector<>(5);
            vector.add(params[0]);
            vector.add(params[1]);
            // The signature covers only the first two caller values and is placed right after
            // them. The passport ID and params[2] follow it.
            String sign = ApiParamEncoder.sign(params[0], params[1]);
            vector.add(sign);
            vector.add(TVApiConfig.get().getPassportId());
            vector.add(params[2]);
            ApiLog.log("SecureCheckVipApi", "sign=" + sign);
            JAPIResult jR = new JAPIResult();
            jG.callSync(api, vector, jR);
            logResult("SecureCheckVipApi", id, jR);
            int httpCode = jR.getHttpCode();
            // HTTP 0 means no response and is reported as -50. Unlike the other failures here, it
            // carries no URL.
            if (httpCode == 0) {
                ApiException ex = new ApiException(-50, new Exception("network error!"));
                callback.onException(ex);
            } else if (httpCode == 200) {
                try {
                    SecureCheckVipResult result = new SecureCheckVipResult();
                    // Fields are kept in response order. "data" is taken as raw text, not parsed
                    // further.
                    JSONObject json = JSON.parseObject(jR.getResponse(), Feature.OrderedField);
                    result.code = json.getString("code");
                    result.msg = json.getString("msg");
                    result.sign = json.getString("sign");
                    result.dataString = json.getString("data");
                    result.agenttype = agenttype;
                    // Only these two business codes count as success. Any other code, or a missing
                    // one, is reported with the request URL attached.
                    if (result.code != null && (result.code.equals("A00000") || result.code.equals("Q00305"))) {
                        ((IApiCallback) callback).onSuccess(result);
                    } else {
                        ApiException ex2 = new ApiException(httpCode, result.code, jR.getUrl(), new Exception("http code = " + httpCode));
                        callback.onException(ex2);
                    }
                } catch (JSONException e) {
                    ApiException ex3 = new ApiException(httpCode, "-100", jR.getUrl(), new Exception("json parse error!"));
                    callback.onException(ex3);
                }
            } else {
                ApiException ex4 = new ApiException(httpCode, "", jR.getUrl(), new Exception("http code = " + httpCode));
                callback.onException(ex4);
            }
        } else {
            ApiException ex5 = new ApiException(0, new Exception("params should not be null"));
            callback.onException(ex5);
        }
    }
}
