/*
 * Receiver of an api call's outcome: the typed result on success, an ApiErrorResult on failure.
 */
package com.norlelor.video.plugincenter.download.network.api;

import com.norlelor.video.plugincenter.download.network.entity.ApiErrorResult;

/**
 * Result of an asynchronous api call.
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFail(ApiErrorResult errorResult);
}
