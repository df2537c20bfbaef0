/*
 * Gathers an api request's parts and turns them into a Request: parameters become the query
 * string, headers the Headers, and body fields an optional DefaultRequestBody.
 */
package com.norlelor.video.plugincenter.download.network.api;

import com.norlelor.video.plugincenter.download.network.http.DefaultRequestBody;
import com.norlelor.video.plugincenter.download.network.http.Headers;
import com.norlelor.video.plugincenter.download.network.http.Request;
import com.norlelor.video.plugincenter.download.network.http.URLCodec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the headers, query parameters and body fields of an api request.
 */
class RequestBuilder {
    private final String mUrl;
    private final String mMethod;
    private final Headers.Builder mHeaders = new Headers.Builder();
    /**
     * LinkedHashMap keeps the order of addParam calls; adding a key again replaces its value but
     * keeps its first position.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private DefaultRequestBody.Builder mBody;

    RequestBuilder(String url, String method) {
        mUrl = url;
        mMethod = method;
    }

    void addHead(String key, String value) {
        // set, not add, so a header name given twice keeps only the last value.
        mHeaders.set(key, value);
    }

    void addParam(String key, String value) {
        mParams.put(key, value);
    }

    void addBody(String key, String value) {
        if (mBody == null) {
            mBody = new DefaultRequestBody.Builder();
        }
        mBody.add(key, value);
    }

    /**
     * The parameters go into the query string, each key and value URL-encoded.
     */
    Request buildRequest() {
        StringBuilder url = new StringBuilder(mUrl);
        char separator = mUrl.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            url.append(separator).append(URLCodec.encode(entry.getKey())).append('=').append(URLCodec.encode(entry.getValue()));
            separator = '&';
        }
        // Without any addBody call the body is null, so the method is sent without one.
        return new Request.Builder().url(url.toString()).headers(mHeaders.build())
                .method(mMethod, mBody == null ? null : mBody.build()).build();
    }
}
