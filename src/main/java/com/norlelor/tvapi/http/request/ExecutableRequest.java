/*
 * Common contract for requests that run themselves and report their typed result to an
 * HttpCallBack.
 */
package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.callback.HttpCallBack;

public interface ExecutableRequest {
    <T> void execute(HttpCallBack<T> callBack);
}
