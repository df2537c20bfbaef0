/*
 * Success delivers the whole Response; failure only the HTTP code, a client error code and a
 * message.
 */
package com.norlelor.video.plugincenter.download.network.http.interfaces;

import com.norlelor.video.plugincenter.download.network.http.Response;

/**
 * Outcome of an HTTP exchange.
 */
public interface IHttpListener {
    void onSuccess(Response response);

    void onFail(int httpCode, int errCode, String errMsg);
}
