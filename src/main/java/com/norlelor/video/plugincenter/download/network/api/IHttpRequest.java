/*
 * async reports through an ApiCallback, sync returns the result directly, and getResponse exposes
 * a raw Response.
 */
package com.norlelor.video.plugincenter.download.network.api;

import com.norlelor.video.plugincenter.download.network.http.Response;

/**
 * An api request, run on a worker thread (async) or on the caller's (sync).
 */
public interface IHttpRequest<T> {
    void async(ApiCallback<T> listener);

    T sync();

    Response getResponse();
}
