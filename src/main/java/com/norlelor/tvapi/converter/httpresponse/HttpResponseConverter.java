package com.norlelor.tvapi.converter.httpresponse;

import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.retrofit.Converter;

/**
 * Identity conversion: the response is returned unchanged, and null passes through as null.
 */
public class HttpResponseConverter implements Converter<HttpResponse, HttpResponse> {

    @Override
    public HttpResponse convert(HttpResponse value) {
        return value;
    }

}
