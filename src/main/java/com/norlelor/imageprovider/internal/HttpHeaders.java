package com.norlelor.imageprovider.internal;

/**
 * The headers a request sends.
 */
public class HttpHeaders {
}
