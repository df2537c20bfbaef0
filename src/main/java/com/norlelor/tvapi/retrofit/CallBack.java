/*
 * Callback pair for a request: the converted response, or the failure as a Throwable.
 */
package com.norlelor.tvapi.retrofit;

/**
 * Answer of a request: its converted response, or what went wrong.
 */
public interface CallBack<T> {
    void onResponse(T response);

    void onFailure(Throwable throwable);
}
