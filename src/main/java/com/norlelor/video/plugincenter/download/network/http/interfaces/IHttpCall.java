/*
 * Contract of one exchange: a listener setter, excute to run it, and a getter for its Response.
 */
package com.norlelor.video.plugincenter.download.network.http.interfaces;

import com.norlelor.video.plugincenter.download.network.http.Response;

/**
 * One HTTP exchange.
 */
public interface IHttpCall {
    void excute();

    Response getResponse();

    void setHttpListener(IHttpListener httpListener);
}
