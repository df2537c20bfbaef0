package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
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
 * Sends the "sign" call in one of two layouts, chosen by how many caller values are given.
 */
public final class SignApi<T extends ApiResult> extends Api<T> {
    public SignApi(Class<T> parseType) {
        super(parseType);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // The ID is taken even when params is null, so a rejected call still uses one up.
        int id = nextRequestId();
        if (params != null) {
            Vector<String> paramsVec = null;
            // Three values give a five-value request. Any other length uses the long layout, which
            // adds params[3] to params[5] for eight values.
            if (params.length == 3) {
                paramsVec = new Vector<>(4);
                // A null or empty first value is sent as an empty string instead of being
                // encrypted.
                if (params[0] == null || params[0].isEmpty()) {
                    paramsVec.add("");
                } else {
                    paramsVec.add(encryptParam(params[0]));
                }
                paramsVec.add(params[1]);
                paramsVec.add(TVApiConfig.get().getPassportId());
                paramsVec.add(params[2]);
                paramsVec.add(TVApiConfig.get().getAgenttype());
            } else {
                paramsVec = new Vector<>(8);
                if (params[0] == null || params[0].isEmpty()) {
                    paramsVec.add("");
                } else {
                    paramsVec.add(encryptParam(params[0]));
                }
                paramsVec.add(params[1]);
                paramsVec.add(TVApiConfig.get().getPassportId());
                paramsVec.add(params[2]);
                paramsVec.add(TVApiConfig.get().getAgenttype());
                paramsVec.add(params[3]);
                paramsVec.add(params[4]);
                paramsVec.add(params[5]);
            }
            JAPIGroup jG = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
            String api = "sign";
            JAPIResult jR = new JAPIResult();
            jG.callSync(api, paramsVec, jR);
            int httpCode = jR.getHttpCode();
            logResult("SignApi", id, jR);
            // HTTP 0 means no response and is reported as -50.
            if (httpCode == 0) {
                ApiException ex = new ApiException(-50, new Exception("network error!"));
                callback.onException(ex);
                return;
            } else if (httpCode == 200) {
                try {
                    T result = parseResponse(jR.getResponse());
                    // E350, E352 and E353 are also treated as success
                    if (result != null && ((result.code == null || result.code.isEmpty() || result.code.equals("0")) || result.code.equals("E350") || result.code.equals("E352") || result.code.equals("E353"))) {
                        callback.onSuccess(result);
                        return;
                    }
                    String errorCode = result != null ? result.code : "";
                    ApiException ex = new ApiException(httpCode, errorCode, new Exception("http code = " + httpCode));
                    callback.onException(ex);
                    return;
                } catch (JSONException e) {
                    ApiException ex = new ApiException(httpCode, "-100", new Exception("json parse error!"));
                    callback.onException(ex);
                    return;
                }
            } else {
                ApiException ex = new ApiException(httpCode, new Exception("http code = " + httpCode));
                callback.onException(ex);
                return;
            }
        }
        // Reached only when params is null.
        ApiException ex = new ApiException(0, new Exception("params list size should be 3"));
        callback.onException(ex);
    }
}
