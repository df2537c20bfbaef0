/*
 * Deferred value supplier that may throw any checked exception.
 */
package com.norlelor.video.module.extend.rx;

/**
 * Produces the one value of a caller observable when it is subscribed.
 */
public interface MmCallable<V> {
    V call() throws Exception;
}
