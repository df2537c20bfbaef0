/*
 * A single-method callback; DataRequester passes it unchanged to the repository call, and each
 * call hands back one result.
 */
package com.norlelor.video.app.albumdetail.data.repository;

/**
 * Receives the result of one detail data request; null stands for "nothing came back" unless a
 * request says otherwise.
 */
public interface DataCallback<T> {
    void onResult(T result);
}
