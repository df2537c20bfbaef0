package com.norlelor.imageprovider.internal;

/**
 * One end of a request.
 */
public class Endpoint {
}
