/*
 * The callback a VRS call answers with: either a result or an ApiException, reported through
 * separate methods.
 */
package com.norlelor.tvapi.vrs;

import com.norlelor.video.api.ApiException;

/**
 * Result of a VRS (video resource server) call.
 */
public interface IVrsCallback<T> {

    void onSuccess(T result);

    void onException(ApiException exception);
}
