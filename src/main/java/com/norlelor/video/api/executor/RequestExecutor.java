/*
 * Declares the two ways a request runs, both ending in the handler; retry allows repeated
 * attempts.
 */
package com.norlelor.video.api.executor;

import java.util.List;

/**
 * Runs HTTP requests and hands the outcome to a handler: request on the caller's thread, submit
 * on the executor's pool (after the delay set, in sync mode).
 */
public interface RequestExecutor {
    void request(String url, List<String> headers, RequestHandler handler, boolean retry);

    void submit(String url, List<String> headers, RequestHandler handler, boolean retry, String name);

    void setDelay(long delayMillis);
}
