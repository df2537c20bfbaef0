package com.norlelor.tvapi.http.intercepter;

import com.norlelor.tvapi.http.call.HttpCall;
import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.utils.Logger;

import java.io.IOException;
import java.util.List;

public final class RealInterceptorChain implements Interceptor.Chain {

    private static final String TAG = "RealInterceptorChain";
    private final List<Interceptor> interceptors;
    private final Request request;
    private final HttpCall httpCall;
    private final int index;
    /**
     * Counts proceed calls on this instance. The previous step reads it after its interceptor
     * returns.
     */
    private int calls;

    public RealInterceptorChain(List<Interceptor> interceptors,
                                Request request, HttpCall httpCall, int index) {
        this.interceptors = interceptors;
        this.request = request;
        this.httpCall = httpCall;
        this.index = index;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public HttpResponse proceed(Request request) throws IOException {
        return realProceed(request);
    }

    private HttpResponse realProceed(Request request) throws IOException {
        if (index > interceptors.size()) {
            Logger.e(TAG, "realProceed index > interceptors.size()");
            return null;
        }
        calls++;
        // Each step gets a fresh chain at index + 1, carrying the request passed in, which may
        // differ from the original.
        RealInterceptorChain next = new RealInterceptorChain(interceptors, request, httpCall, index + 1);
        // When index equals the list size this throws IndexOutOfBoundsException, so the last
        // interceptor must not proceed.
        Interceptor interceptor = interceptors.get(index);
        HttpResponse response = interceptor.intercept(next);
        // With three interceptors, only indexes 0 and 1 are checked; the last one is exempt.
        if (index + 1 < interceptors.size() && (next.calls != 1)) {
            throw new IllegalStateException("interceptor " + interceptor + " must call proceed() exactly once");
        }
        // This is not an IOException, so callers do not turn it into an error response.
        if (response == null) {
            throw new RuntimeException("response is null");
        }
        return response;
    }

    @Override
    public HttpCall call() {
        return httpCall;
    }

}
