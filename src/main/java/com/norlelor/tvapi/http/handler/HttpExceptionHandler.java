/*
 * Listener that receives the ApiException of a failed http request.
 */
package com.norlelor.tvapi.http.handler;

import com.norlelor.tvapi.api.ApiException;

/**
 * Told of the failures of http requests.
 */
public interface HttpExceptionHandler {
    void onHttpException(ApiException e);
}
