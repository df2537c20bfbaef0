package com.norlelor.tvapi.http.call;

import com.norlelor.tvapi.http.callback.RequestCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;

/**
 * One request that can run on the calling thread or on the API thread pool.
 */
public interface HttpCall {

    HttpResponse execute();

    void enqueue(RequestCallBack responseCallBack);

}
