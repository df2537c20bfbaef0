/*
 * Delivers a TV API result: onSuccess with the parsed value, otherwise onException.
 */
package com.norlelor.video.api;

/**
 * Result of a TV API call.
 */
public interface IApiCallback<T> {
    void onSuccess(T result);

    void onException(ApiException e);
}
