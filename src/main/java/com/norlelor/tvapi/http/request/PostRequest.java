/*
 * Sends a POST through the InternalService proxy after build(). It picks the raw body overload
 * when a body string was set and the form field overload with params otherwise, so params are
 * ignored whenever a body is present.
 */
package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.response.HttpResponse;

import io.reactivex.Observable;

public class PostRequest extends BaseRequest {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public Observable<HttpResponse> createObservable() {
        if (internalService == null) {
            throw new RuntimeException("you must call build() before");
        }

        if (bodyString != null) {
            return internalService.post(headers, url, bodyString, printFullResponse, requestName, maxRedirects);
        } else {
            return internalService.post(headers, url, params, printFullResponse, requestName, maxRedirects);
        }
    }

}
