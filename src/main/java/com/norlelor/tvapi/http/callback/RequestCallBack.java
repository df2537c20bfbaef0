package com.norlelor.tvapi.http.callback;

import com.norlelor.tvapi.http.call.HttpCall;
import com.norlelor.tvapi.http.response.HttpResponse;

public interface RequestCallBack {

    /**
     * Invoked on a pool thread. The response is null when a non-IO failure occurred.
     */
    void onResponse(HttpCall call, HttpResponse response);

}
