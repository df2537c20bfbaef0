package com.norlelor.tvapi.tv3.api2;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Sends the short-link request as a JSON body. Unlike the other items, it sends no Authorization
 * header.
 */
final class TinyUrlCallback extends JAPIItemCallback {
    private ApiGroupProvider owner;
    TinyUrlCallback() {
    }

    @Override
    public final Vector<String> buildUrlParameters(final Vector<String> urlParameters) {
        return null;
    }

    @Override
    public final String buildPostParameters(final Vector<String> postParameters) {
        String result = "";
        // Anything other than exactly two values, null included, yields an empty body. Example:
        // ["u", "600"] gives an object with url "u" and expire "600".
        if (postParameters != null && postParameters.size() == 2) {
            JSONObject jsb = new JSONObject();
            jsb.put("url", postParameters.get(0));
            jsb.put("expire", postParameters.get(1));
            result = jsb.toJSONString();
            ApiLog.log("TinyUrlApi", "body-" + result);
        }
        return result;
    }

    @Override
    public final Map<String, String> buildHeaderParameters(Vector<String> postParameters, String requestId) {
        Map<String, String> map = new HashMap<>(1);
        map.put("Request-Id", BaseUniversalApi.buildRequestId(requestId));
        return map;
    }
}
