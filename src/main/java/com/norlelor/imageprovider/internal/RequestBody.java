package com.norlelor.imageprovider.internal;

/**
 * The body a request sends.
 */
public class RequestBody {
}
