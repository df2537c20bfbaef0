/*
 * Pairs an image request with the User-Agent its download sends and with optional logging;
 * HttpRequestDispatcher reads the url and User-Agent and calls log while the download runs. A
 * static counter is moved by markRequestStart and markRequestEnd, which callers must pair.
 */
package com.norlelor.imageprovider.internal;

import android.util.Log;

import com.norlelor.imageprovider.base.ImageRequest;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A download of an image request's real url, with the client's User-Agent.
 */
public class AsyncHttpGet {
    private static final AtomicInteger RUNNING = new AtomicInteger();

    private final ImageRequest imageRequest;
    private final String userAgent;
    private String logTag;
    private int logLevel = Log.INFO;

    private AsyncHttpGet(ImageRequest imageRequest, String userAgent) {
        this.imageRequest = imageRequest;
        this.userAgent = userAgent;
    }

    public static AsyncHttpGet create(ImageRequest request, String userAgentVersion) {
        // A null or empty version falls back to 1.0, giving ImageProvider/1.0.
        String userAgent = "ImageProvider/" + (userAgentVersion != null && !userAgentVersion.isEmpty() ? userAgentVersion : "1.0");
        return new AsyncHttpGet(request, userAgent);
    }

    /**
     * Counts a download as started; markRequestEnd counts it as done.
     */
    public static void markRequestStart() {
        RUNNING.incrementAndGet();
    }

    public static void markRequestEnd() {
        RUNNING.decrementAndGet();
    }

    /**
     * Logs the download's steps under tag at level and above.
     */
    public void setLogging(String tag, int level) {
        this.logTag = tag;
        this.logLevel = level;
    }

    void log(String message) {
        // Silent until setLogging gives a tag, and then logs only at levels the tag allows.
        if (logTag != null && Log.isLoggable(logTag, logLevel)) {
            Log.println(logLevel, logTag, message);
        }
    }

    public ImageRequest getImageRequest() {
        return imageRequest;
    }

    String getUrl() {
        // Read at call time, so a realUrl rewritten before the download starts is the one fetched.
        return imageRequest.getRealUrl();
    }

    String getUserAgent() {
        return userAgent;
    }

    @Override
    public String toString() {
        return "AsyncHttpGet{" + getUrl() + "}";
    }
}
