/*
 * Receives one request's outcome: onSuccess with the parsed value, otherwise onException.
 */
package com.norlelor.tvapi.tv3;

/**
 * 接口回调
 *
 * @param <T> 返回的接口数据对象
 */
public interface IApiCallback<T> {
    void onSuccess(T value);

    void onException(ApiException ex);
}
