/*
 * Untyped callback: onSuccess takes the base ApiResult, so callers cast it to the concrete result
 * they expect.
 */
package com.norlelor.tvapi.tv3;

/**
 * 可取消接口的回调: canceled is called instead of the others when the request was dropped before
 * it ran.
 */
public interface IControllableApiCallback {
    void onSuccess(ApiResult value);

    void onException(ApiException ex);

    void canceled();
}
