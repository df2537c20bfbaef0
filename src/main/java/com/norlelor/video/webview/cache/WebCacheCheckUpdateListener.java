/*
 * Reports either a status code with a version, or the thrown exception.
 */
package com.norlelor.video.webview.cache;

/**
 * Outcome of a web cache update check.
 */
public interface WebCacheCheckUpdateListener {
    void onUpdateFinished(int updateStatus, String latestVersion);

    void onUpdateFailed(Exception e);
}
