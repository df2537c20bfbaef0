package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv2.model.Star;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.result.StarInfoResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.List;
import java.util.Vector;

/**
 * Fetches star info. The response is a bare JSON array, so it is parsed here into Star objects
 * rather than through parseResponse.
 */
public final class StarInfoApi<T extends ApiResult> extends Api<T> {
    public StarInfoApi(Class<T> parseType) {
        super(parseType);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly one value is required. Null or another count reports code 0.
        if (params != null && params.length == 1) {
            int id = nextRequestId();
            JAPIGroup jG = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
            String api = "star_info";
            Vector<String> paramsVec = new Vector<>(1);
            paramsVec.add(params[0]);
            JAPIResult jR = new JAPIResult();
            jG.callSync(api, paramsVec, jR);
            logResult("StarInfoApi", id, jR);
            int httpCode = jR.getHttpCode();
            // HTTP 0 means no response and is reported as -50.
            if (httpCode == 0) {
                ApiException ex = new ApiException(-50, new Exception("network error!"));
                callback.onException(ex);
                return;
            } else if (httpCode == 200) {
                try {
                    StarInfoResult result = new StarInfoResult();
                    // No business code is checked. Any 200 response that parses as a Star array
                    // counts as success, and the result carries no code.
                    List<Star> data = JSON.parseArray(jR.getResponse(), Star.class);
                    result.data = data;
                    ((IApiCallback) callback).onSuccess(result);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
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
        ApiException ex = new ApiException(0, new Exception("params should not be null"));
        callback.onException(ex);
    }
}
