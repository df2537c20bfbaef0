/*
 * Starts a cancellable request; its callback receives the base ApiResult, not T.
 */
package com.norlelor.tvapi.tv3;

/**
 * 可取消的接口对象: a newer request of the same kind cancels the queued ones.
 */
public interface IControllableApi<T extends ApiResult> {
    void callAsync(IControllableApiCallback callback, String... params);
}
