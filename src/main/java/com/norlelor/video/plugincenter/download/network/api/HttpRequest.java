/*
 * Abstract base for JSON HTTP calls. Subclasses supply the URL, the method and a body parser, and
 * add params, headers and body fields to a RequestBuilder created in the constructor. sync runs
 * the request on the calling thread and returns the parsed result or null. async enqueues it on
 * HttpClient and turns the outcome into ApiCallback calls. On a transport success, a null parse
 * triggers parseErrResult on the same body and then a generic 4101 error. mResponse holds the
 * latest response for getResponse.
 */
package com.norlelor.video.plugincenter.download.network.api;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.plugincenter.download.network.entity.ApiErrorResult;
import com.norlelor.video.plugincenter.download.network.http.HttpClient;
import com.norlelor.video.plugincenter.download.network.http.Response;
import com.norlelor.video.plugincenter.download.network.http.interfaces.IHttpListener;

import org.json.JSONObject;

public abstract class HttpRequest<T> implements IHttpRequest<T> {
    private static final String TAG = "HttpRequest";

    private RequestBuilder mRequestBuilder;
    private Response mResponse;
    private ApiCallback<T> mListener;

    public HttpRequest() {
        // getUrl and getMethod are called from this constructor, before the subclass constructor
        // body runs, so overrides must return values that do not depend on subclass fields.
        mRequestBuilder = new RequestBuilder(getUrl(), getMethod());
        mRequestBuilder.addHead("Content-Type", "application/json; charset=utf-8");
    }

    @Override
    public void async(ApiCallback<T> listener) {
        // The callback is kept in a field and read when the response arrives, so a second async
        // call on the same instance replaces the listener for the first.
        mListener = listener;
        HttpClient.enqueue(mRequestBuilder.buildRequest(), createCallBack());
    }

    @Override
    public T sync() {
        // Blocks the calling thread until HttpClient returns.
        mResponse = HttpClient.execute(mRequestBuilder.buildRequest());
        T result = null;
        // A missing response or body and a failed parse both yield null, so callers of sync cannot
        // tell them apart.
        if (mResponse != null && mResponse.getBody() != null) {
            result = parseResult(mResponse.getBody().getResponseBody());
        } else {
            PluginDebugLog.runtimeLog(TAG, "mResponse or mResponse.getBody() is null!");
        }
        return result;
    }

    @Override
    public Response getResponse() {
        return mResponse;
    }

    private IHttpListener createCallBack() {
        return new IHttpListener() {
            @Override
            public void onSuccess(Response response) {
                mResponse = response;
                PluginDebugLog.runtimeLog(TAG, "result:" + mResponse.getBody().getResponseBody());
                T result = parseResult(response.getBody().getResponseBody());
                if (result != null) {
                    //解析正常
                    if (mListener != null) {
                        mListener.onSuccess(result);
                    }
                } else {
                    // The body is parsed again as an error; errMsg is passed as "".
                    ApiErrorResult errResult = parseErrResult(response.getHttpCode(), response.getErrorCode(), "", response.getBody().getResponseBody());
                    if (errResult != null) {
                        //解析到错误码
                        if (mListener != null) {
                            mListener.onFail(errResult);
                        }
                    } else {
                        //解析错误回调
                        if (mListener != null) {
                            // Used when the body is neither a valid result nor an error object
                            // carrying a "code" field.
                            mListener.onFail(new ApiErrorResult(response.getHttpCode(), 4101, "invalide json!", "", ""));
                        }
                    }
                }
            }

            @Override
            public void onFail(int httpCode, int errCode, String errMsg) {
                PluginDebugLog.runtimeLog(TAG, "httpCode:" + httpCode + ",errCode:" + errCode + ",errMsg:" + errMsg);
                if (mListener != null) {
                    mListener.onFail(new ApiErrorResult(httpCode, errCode, errMsg, "", ""));
                }
            }
        };
    }

    protected abstract String getUrl();

    protected abstract String getMethod();

    protected abstract T parseResult(String bodyStr);

    /**
     * Returns null if the body is not JSON or lacks a string "code"; "msg" is optional and
     * defaults to "".
     */
    protected ApiErrorResult parseErrResult(int httpCode, int errCode, String errMsg, String bodyStr) {
        PluginDebugLog.runtimeLog(TAG, "parse error result = " + bodyStr);
        ApiErrorResult errResult = null;
        JSONObject bodyJson;
        try {
            bodyJson = new JSONObject(bodyStr);
            errResult = new ApiErrorResult(httpCode, errCode, errMsg, bodyJson.getString("code"), bodyJson.optString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
            PluginDebugLog.runtimeLog(TAG, "parse error result exception, e = " + e.getMessage());
        }
        return errResult;
    }

    protected void addParam(String key, String value) {
        mRequestBuilder.addParam(key, value);
    }

    /**
     * addHead and addBody are package-private, so only subclasses in this package can use them;
     * addParam is protected.
     */
    void addHead(String key, String value) {
        mRequestBuilder.addHead(key, value);
    }

    void addBody(String key, String value) {
        mRequestBuilder.addBody(key, value);
    }
}
