package com.norlelor.imageprovider.internal;

/**
 * Receives a single result of type T through onResult.
 */
public interface ResultListener<T> {

    void onResult(T result);
}
