/*
 * Holds the per-api settings of the tv2 requests and builds the RequestHandler that follows one
 * request through the default RequestExecutor. The executor calls back into the handler: handleUrl
 * and processHeaders log their input and pass it through unchanged. Then onResponse or onFailure
 * each turn their outcome into one callback call, either onSuccess with the parsed result or
 * onException with an ApiException. extraParams is an AtomicReference, so a header list set on one
 * thread is seen by other threads; the list itself is stored as given.
 */
package com.norlelor.tvapi.tv2;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.ApiResponse;
import com.norlelor.video.api.IApiCallback;
import com.norlelor.video.api.executor.RequestExecutor;
import com.norlelor.video.api.executor.RequestExecutors;
import com.norlelor.video.api.executor.RequestHandler;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sends the tv2 requests (ApiRequest, HeaderRequest, PlainRequest) of one api: the headers every
 * request carries (extraParams), the retry count and timeout, and how an answer is parsed into
 * the api's result class and handed to the caller's callback (on a request worker thread).
 */
public final class RequestManager {
    /** Sends a request through the request executors. */
    static final class Dispatcher {
        private final RequestExecutor mExecutor;

        Dispatcher(RequestExecutor executor) {
            mExecutor = executor;
        }

        void send(String url, List<String> headers, RequestHandler handler, int retryTimes) {
            // The executor only learns whether to retry, not how often. Any retryTimes above zero
            // turns retrying on, and zero or a negative count turns it off.
            mExecutor.submit(url, headers, handler, retryTimes > 0, null);
        }

        /** The executors use their own timeouts; timeoutMs is not applied. */
        void send(String url, List<String> headers, RequestHandler handler, int retryTimes, int timeoutMs) {
            send(url, headers, handler, retryTimes);
        }
    }

    /**
     * Null until setExtraParams is called; setting null again clears it.
     */
    final AtomicReference<List<String>> extraParams = new AtomicReference<>();
    final Dispatcher dispatcher = new Dispatcher(RequestExecutors.getDefault());
    final int retryTimes;
    final int timeout;
    private final Class<? extends ApiResponse> mResultClass;
    private final String mApiName;

    public RequestManager(String apiName, Class<? extends ApiResponse> resultClass, int retryTimes, int timeoutMs) {
        mApiName = apiName;
        mResultClass = resultClass;
        this.retryTimes = retryTimes;
        this.timeout = timeoutMs;
    }

    /** Headers ("name:value") every request of this manager carries, before its own. */
    public void setExtraParams(List<String> params) {
        extraParams.set(params);
    }

    /** The handler of one request: the answer is parsed and given to callback. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    RequestHandler createHandler(final IApiCallback callback, final String url, final int requestId, final long startTime) {
        return new RequestHandler() {
            @Override
            public String handleUrl(String u) {
                // The returned string is the url that gets used, so returning the input unchanged
                // lets this method log the request without altering it.
                ApiLog.logRequest(mApiName, u, requestId);
                return u;
            }

            @Override
            public List<String> processHeaders(List<String> headers) {
                ApiLog.logHeaders(mApiName, headers, requestId);
                return headers;
            }

            @Override
            public void onResponse(String response, String code, List<Integer> requestTimes) {
                ApiResponse result;
                try {
                    // A null or empty body and a body fastjson cannot parse into mResultClass (it
                    // throws a RuntimeException) end the same way, as a null result.
                    result = response == null || response.isEmpty() ? null : JSON.parseObject(response, mResultClass);
                } catch (RuntimeException e) {
                    result = null;
                }
                if (result == null) {
                    // The code "-100" is used only for this case of a body that could not be read
                    // as a result. The raw body goes into the detail message next to the url.
                    ApiException e = new ApiException("", "-100", code, url, "");
                    e.setDetailMessage(url + "\n" + response);
                    e.setRequestTimes(requestTimes);
                    callback.onException(e);
                } else if (!result.isSuccessfull()) {
                    ApiException e = new ApiException(result.msg != null ? result.msg : "", result.code, code, url, "");
                    e.setRequestTimes(requestTimes);
                    callback.onException(e);
                } else {
                    // The request times are put on the result before the callback runs, so the
                    // caller sees them.
                    result.setRequestTimes(requestTimes);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Exception e, String code, String response, List<Integer> requestTimes) {
                // The error code is the transport code prefixed with HTTP_ERR_; for example, code
                // "404" gives "HTTP_ERR_404". A null exception leaves both the exception class and
                // the message empty.
                ApiException ex = new ApiException("", "HTTP_ERR_" + code, code, url, e != null ? e.getClass().toString() : "");
                ex.setDetailMessage(url + "\n" + (e != null ? e.getMessage() : ""));
                ex.setRequestTimes(requestTimes);
                callback.onException(ex);
            }
        };
    }
}
