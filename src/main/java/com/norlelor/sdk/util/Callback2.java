package com.norlelor.sdk.util;

/**
 * The self-defined callback interface to deliver a result.
 *
 * @param <T> The object type to be transferred
 */
public interface Callback2<T> {

    /**
     * The callback method invoked to deliver the result.
     * @param result the result
     */
    public void onResult(T result);
}
