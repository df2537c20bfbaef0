/*
 * Selects the thread an http result is delivered on; RxJavaUtils.selectTransformer reads it.
 */
package com.norlelor.tvapi.rxjava2;

/**
 * Where an http callback runs: on the request's thread, or on the main thread.
 */
public enum CallbackThread {
    DEFAULT,
    MAIN
}
