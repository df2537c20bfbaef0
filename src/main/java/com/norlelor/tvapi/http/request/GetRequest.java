/*
 * Sends a GET through the InternalService proxy, with params as the query map and headers, name,
 * full-print flag and redirect limit taken from BaseRequest.
 */
package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.response.HttpResponse;

import io.reactivex.Observable;

public class GetRequest extends BaseRequest {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Observable<HttpResponse> createObservable() {
        // internalService is set only by build(), which execute calls first; direct callers such
        // as PollRequest need build() done beforehand.
        if (internalService == null) {
            throw new RuntimeException("you must call build() before");
        }
        return internalService.get(headers, url, params, printFullResponse, requestName, maxRedirects);
    }

}
