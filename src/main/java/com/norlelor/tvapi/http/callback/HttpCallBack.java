/*
 * Base for answers to http requests: subclasses must implement onResponse for the parsed T. By
 * default onFailure only writes the ApiException as a warning through Logger, so a failure goes no
 * further unless it is overridden.
 */
package com.norlelor.tvapi.http.callback;

import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.utils.Logger;

/**
 * Answer of an http request, parsed into T (the subclass's type argument, read by reflection, so
 * callbacks are subclasses naming it; without one T is Object).
 */
public abstract class HttpCallBack<T> {
    private static final String TAG = "HttpCallBack";

    public abstract void onResponse(T response);

    /** A failed request is only logged, unless the callback handles it. */
    public void onFailure(ApiException apiException) {
        Logger.w(TAG, "onFailure: " + apiException);
    }
}
