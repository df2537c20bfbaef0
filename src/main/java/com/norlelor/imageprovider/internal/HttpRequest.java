/*
 * Holds an HTTP request's uri, method and headers as protected final fields for subclasses; the
 * two-argument constructor supplies a new, empty HttpHeaders.
 */
package com.norlelor.imageprovider.internal;

import android.net.Uri;

/**
 * An HTTP request: its uri, method and headers.
 */
public class HttpRequest {
    protected final Uri uri;
    protected final String method;
    protected final HttpHeaders headers;

    public HttpRequest(Uri uri, String method) {
        this(uri, method, new HttpHeaders());
    }

    public HttpRequest(Uri uri, String method, HttpHeaders headers) {
        this.uri = uri;
        this.method = method;
        this.headers = headers;
    }
}
