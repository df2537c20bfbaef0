/*
 * A single-method callback that receives a result of type T.
 */
package com.norlelor.basecore.utils.callback;

/**
 * A result handed back once.
 */
public interface CommonCallback<T> {

    void onCallback(T result);
}
