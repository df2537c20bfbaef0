/*
 * Declares how a TV API is invoked; every method takes the URL values as varargs and reports
 * through one IApiCallback.
 */
package com.norlelor.video.api;

/**
 * A TV API that can be called with the values for its URL: queued (call2, callWithParams) or on
 * the caller's thread (callDirect, callDirectWithParams), with the builder's headers or those of
 * a ParamSource.
 */
public interface ApiCaller<T> {
    void call2(IApiCallback<T> callback, String... args);

    void callDirect(IApiCallback<T> callback, String... args);

    /**
     * Here the ParamSource supplies the headers in place of the builder's own.
     */
    void callDirectWithParams(IApiCallback<T> callback, ParamSource params, String... args);

    void callWithParams(IApiCallback<T> callback, ParamSource params, String... args);
}
