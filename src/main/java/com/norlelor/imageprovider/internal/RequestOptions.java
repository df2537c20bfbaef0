package com.norlelor.imageprovider.internal;

/**
 * How a request is made.
 */
public class RequestOptions {
}
