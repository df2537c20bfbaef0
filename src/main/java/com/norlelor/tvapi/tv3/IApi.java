package com.norlelor.tvapi.tv3;

/**
 * 接口对象
 *
 * @param <T> 返回的接口数据对象
 */
public interface IApi<T extends ApiResult> {
    /**
     * Runs the request on the shared executor; the callback fires there.
     */
    void callAsync(IApiCallback<T> callback, String... params);

    /**
     * Runs the request and the callback on the caller's thread.
     */
    void callSync(IApiCallback<T> callback, String... params);
}
