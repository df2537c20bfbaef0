/*
 * Built only inside this package, by the dispatcher once a response code arrives, and passed to
 * the CompletionListener with either the bytes or the error.
 */
package com.norlelor.imageprovider.internal;

/**
 * The status of a finished download: its url, HTTP code and content type.
 */
public class HttpResponse {
    private final String url;
    private final int code;
    private final String contentType;

    HttpResponse(String url, int code, String contentType) {
        this.url = url;
        this.code = code;
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public String toString() {
        // Leaves the content type out of the text.
        return "HttpResponse{code=" + code + ", url=" + url + "}";
    }
}
