package com.norlelor.tvapi.http.callback;

import com.norlelor.tvapi.api.ApiException;

/**
 * Answer of an http request, parsed into T (the subclass's type argument, read by reflection, so
 * callbacks are subclasses naming it; without one T is Object).
 */
public abstract class HttpCallBack<T> {
    public abstract void onResponse(T response);

    public abstract void onFailure(ApiException apiException);
}
