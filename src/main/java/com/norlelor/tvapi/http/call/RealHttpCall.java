package com.norlelor.tvapi.http.call;

import com.norlelor.tvapi.http.callback.RequestCallBack;
import com.norlelor.tvapi.http.intercepter.Interceptor;
import com.norlelor.tvapi.http.intercepter.RealInterceptorChain;
import com.norlelor.tvapi.http.intercepter.internal.CallServerInterceptor;
import com.norlelor.tvapi.http.intercepter.internal.HttpLoggingInterceptor;
import com.norlelor.tvapi.http.intercepter.internal.RegisterUniversalInterceptor;
import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.manager.ApiThreadPoolManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RealHttpCall implements HttpCall {

    private final Request request;

    private RealHttpCall(Request request) {
        this.request = request;
    }

    public static HttpCall newRealCall(Request request) {
        return new RealHttpCall(request);
    }


    @Override
    public HttpResponse execute() {
        // Only IOException becomes an error response. Runtime exceptions from the chain propagate
        // to the caller.
        HttpResponse response = null;
        try {
            response = getResponseFromInterceptorChain();
        } catch (IOException e) {
            response = errorResponse(e);
        }
        return response;
    }

    @Override
    public void enqueue(final RequestCallBack requestCallBack) {
        // Returns immediately. The callback runs on a pool thread, not on the caller's thread.
        ApiThreadPoolManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = null;
                try {
                    response = getResponseFromInterceptorChain();
                } catch (IOException e) {
                    response = errorResponse(e);
                } finally {
                    // the callback is always invoked, with null if an unexpected error occurred
                    requestCallBack.onResponse(RealHttpCall.this, response);
                }
            }
        });

    }

    private HttpResponse errorResponse(IOException e) {
        // Both codes are -1 and the message comes from the exception, which may be null.
        return HttpResponse.getDefaultErrorResponse(-1, -1, request.url(), e.getMessage());
    }

    private HttpResponse getResponseFromInterceptorChain() throws IOException {
        // A new list is built on each run, so every execution gets its own interceptor instances.
        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.add(new RegisterUniversalInterceptor());
        interceptorList.add(new HttpLoggingInterceptor());
        interceptorList.add(new CallServerInterceptor());
        // Interceptors run in list order from index 0. The last one must return a response without
        // calling proceed.
        Interceptor.Chain chain = new RealInterceptorChain(interceptorList, request, this, 0);
        return chain.proceed(request);
    }

}
