/*
 * Lets a caller shape one request and receive its result through paired callbacks.
 */
package com.norlelor.video.api.executor;

import java.util.List;

/**
 * Takes part in one request: it may rewrite the URL and the headers before the request, and gets
 * the response or the failure. Each step has two names, as its users call and implement it; an
 * implementation gives one of each pair.
 */
public interface RequestHandler {
    /**
     * @param code the HTTP status
     * @param requestTimes milliseconds of each attempt
     */
    void onResponse(String response, String code, List<Integer> requestTimes);

    /**
     * Each pair's defaults call each other, so an implementation that overrides neither recurses
     * until the stack overflows.
     */
    default void onError(Exception e, String code, String response, List<Integer> requestTimes) {
        onFailure(e, code, response, requestTimes);
    }

    /**
     * Gets the exception together with the status, the body and the attempt times.
     */
    default void onFailure(Exception e, String code, String response, List<Integer> requestTimes) {
        onError(e, code, response, requestTimes);
    }

    default String resolve(String url) {
        return handleUrl(url);
    }

    default String handleUrl(String url) {
        return resolve(url);
    }

    default List<String> resolveAll(List<String> headers) {
        return processHeaders(headers);
    }

    default List<String> processHeaders(List<String> headers) {
        return resolveAll(headers);
    }
}
