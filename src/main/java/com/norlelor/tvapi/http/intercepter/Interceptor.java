package com.norlelor.tvapi.http.intercepter;

import com.norlelor.tvapi.http.call.HttpCall;
import com.norlelor.tvapi.http.request.Request;
import com.norlelor.tvapi.http.response.HttpResponse;

import java.io.IOException;

public interface Interceptor {

    /**
     * Each implementation calls chain.proceed exactly once, unless it is the last link and builds
     * the response itself.
     */
    HttpResponse intercept(Chain chain) throws IOException;

    interface Chain {

        Request request();

        HttpResponse proceed(Request request) throws IOException;

        HttpCall call();
    }

}
