package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.response.HttpResponse;

import io.reactivex.Observable;

/**
 * Request whose observable issues an HTTP PUT through internalService.
 */
public class PutRequest extends BaseRequest {


    public PutRequest(String url) {
        super(url);
    }

    @Override
    public Observable<HttpResponse> createObservable() {
        // build() must run first, because internalService is still null before it.
        if (internalService == null) {
            throw new RuntimeException("you must call build() before");
        }

        // A non-null bodyString wins and params are then not sent.
        return bodyString != null
                ? internalService.put(headers, url, bodyString, printFullResponse, requestName, maxRedirects)
                : internalService.put(headers, url, params, printFullResponse, requestName, maxRedirects);
    }

}
