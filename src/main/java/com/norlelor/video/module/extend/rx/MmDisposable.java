/*
 * Cancellation handle that observers receive through onSubscribe.
 */
package com.norlelor.video.module.extend.rx;

/**
 * Handle of a subscription; disposing it stops further signals.
 */
public interface MmDisposable {
    void dispose();

    boolean isDisposed();
}
