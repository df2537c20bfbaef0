/*
 * The contract every VRS api server implements: a single call method that takes a callback and the
 * url args.
 */
package com.norlelor.tvapi.vrs.core;

import com.norlelor.tvapi.vrs.IVrsCallback;

/**
 * One VRS api: call builds its url from args and answers on a worker thread.
 */
public interface IVrsServer<T> {

    void call(IVrsCallback<T> callback, String... args);
}
