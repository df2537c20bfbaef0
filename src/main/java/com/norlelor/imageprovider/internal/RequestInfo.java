package com.norlelor.imageprovider.internal;

/**
 * About a request: what it is for.
 */
public class RequestInfo {
}
