/*
 * Single-method function interface that turns an input into a result.
 */
package com.norlelor.video.module.extend.rx;

/**
 * Work done with a module instance (or another input); its result is the value emitted.
 *
 * @param <V> result type
 * @param <T> input type
 */
public interface MmAction<V, T> {
    V execute(T t);
}
