package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.result.SubcribeResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 订阅
 */
public final class SubscribeOnlineApi<T extends ApiResult> extends Api<T> {

    public SubscribeOnlineApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // At least three values are needed. params[0] names the method, and params[1] and
        // params[2] are forwarded.
        if (params == null || params.length < 3) {
            callback.onException(new ApiException(0, new Exception("params size should be 3")));

            return;
        }
        JAPIGroup group = ApiManager.getInstance()
                .getGroupProvider5().getGroup();
        // The call always gets three values: params[1], params[2], then params[3] when exactly
        // four are given. Otherwise an empty string takes the third place.
        Vector<String> oper = new Vector<String>(2);
        oper.add(params[1]);
        oper.add(params[2]);
        if (params.length == 4) {
            oper.add(params[3]);
        } else {
            oper.add("");
        }

        JAPIResult result = new JAPIResult();
        // params[0] selects the request method
        if ("post".equals(params[0])) {
            group.callSync("subscribe_online", oper, result);
        } else if ("get".equals(params[0])) {
            group.callSync("get_subscribe_online", oper, result);
        } else if ("delete".equals(params[0])) {
            group.callSync("delete_subscribe_online", oper, result);
        } else if ("delete_all".equals(params[0])) {
            group.callSync("delete_all_subscribe_online", oper, result);
        }
        int apiID = nextRequestId();
        logResult("SubscribeOnlineApi", apiID, result);
        // An HTTP code of 0 means no response arrived. It is reported as -50 before any
        // method-specific check.
        int httpCode = result.getHttpCode();
        if (httpCode == 0) {
            callback.onException(new ApiException(-50, new Exception("network error!")));

            return;
        }
        // The success code depends on the method: post expects 201, while get, delete and
        // delete_all expect 200. Any other code becomes the ApiException code.
        if ("post".equals(params[0])) {
            // For post and delete the body is not parsed. The callback is cast to accept
            // SubcribeResult and gets an empty one, so the caller's callback must take that type.
            if (httpCode == 201) {
                try {
                    ((IApiCallback<SubcribeResult>) callback).onSuccess(new SubcribeResult());
                } catch (JSONException e) {
                    callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
                }
            } else {
                callback.onException(new ApiException(httpCode, new Exception(
                        "http code = " + httpCode)));
            }
        } else if ("get".equals(params[0])) {
            if (httpCode == 200) {
                try {
                    // Only get parses the body into T; a fastjson failure is reported as "-100"
                    // with the HTTP code kept.
                    callback.onSuccess(parseResponse(result.getResponse()));
                } catch (JSONException e) {
                    callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
                }
            } else {
                callback.onException(new ApiException(httpCode, new Exception(
                        "http code = " + httpCode)));
            }
        } else if ("delete".equals(params[0]) || "delete_all".equals(params[0])) {
            if (httpCode == 200) {
                try {
                    ((IApiCallback<SubcribeResult>) callback).onSuccess(new SubcribeResult());
                } catch (JSONException e) {
                    callback.onException(new ApiException(httpCode, "-100", new Exception("json parse error!")));
                }
            } else {
                callback.onException(new ApiException(httpCode, new Exception(
                        "http code = " + httpCode)));
            }
        }
    }
}
