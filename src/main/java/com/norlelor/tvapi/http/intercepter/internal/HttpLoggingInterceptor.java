/*
 * Logs a request's full URL, passes it down the chain, and logs the outcome. On an exception it
 * logs the failure with the request URL and rethrows it unchanged; otherwise it logs status code,
 * method, final URL, cost time and any headers before returning the same response.
 */
package com.norlelor.tvapi.http.intercepter.internal;

import com.norlelor.tvapi.http.intercepter.Interceptor;
import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.utils.Logger;

import java.io.IOException;

/**
 *
 * This interceptor prints http request and response info<br>
 *
 **/
public final class HttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "HttpLoggingInterceptor";

    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Logger.d(TAG, "<-- HTTP request url: "+ request.httpUrl().getFullUrl() );

        HttpResponse response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            Logger.e(TAG, "<-- HTTP FAILED: " + e + " of " + request.url());
            throw e;
        }

        Logger.i(TAG, "HTTP Response <-- " + "Code: " + response.getHttpCode() +
                ",Request method: " + request.method() + ", Full url:" + response.getUrl() +
                " (" + response.getCostTime() + "ms)");

        if (response.getHeaders() != null) {
            Logger.d(TAG, "<-- Request header: " + response.getHeaders());
        }

        // The response body is logged only when the request asks for full printing; otherwise it
        // never appears in the log.
        if (request.isFullPrint()) {
            Logger.fulld(TAG, "<-- Response content: " + response.getContent());
        }
        return response;
    }
}
