/*
 * Decides from each polling response whether PollRequest should stop polling; true ends it.
 */
package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.response.HttpResponse;

public interface IPoolIf {

    /**
     * polling breaker
     * @param response  http response
     * @return true then polling finish
     */
    boolean endPoolIf(HttpResponse response);
}
