/*
 * Thin wrappers over android.util.Log that prefix every tag with TVApi/, so all library output can
 * be filtered by one tag prefix. log and print both write at debug, info and i at info, and e and
 * error at error; the Throwable overload also passes the stack trace. The request helpers start
 * each line with request-<sequence>, so the url, headers and result lines of one request can be
 * matched.
 */
package com.norlelor.tvapi.log;

import android.util.Log;

import java.util.List;

/**
 * 接口日志
 */
public final class ApiLog {
    private static final String PREFIX = "TVApi/";

    private ApiLog() {
    }

    public static void log(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void print(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(PREFIX + tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(PREFIX + tag, String.valueOf(throwable), throwable);
    }

    public static void logRequest(String apiName, String url, int sequence) {
        Log.d(PREFIX + apiName, "request-" + sequence + " url-" + url);
    }

    public static void logHeaders(String apiName, List<String> headers, int sequence) {
        Log.d(PREFIX + apiName, "request-" + sequence + " headers-" + headers);
    }

    /**
     * Example: apiName "play", time 120, success true, https false and sequence 3 give "request-3
     * success http time-120ms response-..." under tag TVApi/play.
     */
    public static void logResult(String apiName, long time, String response, int sequence, boolean success, boolean https) {
        Log.d(PREFIX + apiName, "request-" + sequence + (success ? " success" : " failure") + (https ? " https" : " http")
                + " time-" + time + "ms response-" + response);
    }
}
