/*
 * Holds the FileRequest a task downloads and a cancel flag that another thread can set. matchesUrl
 * and matchesRequest let a caller find the tasks for one url or one request.
 */
package com.norlelor.imageprovider.internal;

import com.norlelor.download.base.FileRequest;

/**
 * A waiting or running download of a file request; a cancelled one does nothing when it runs.
 */
public abstract class BaseLoadTask implements Runnable {
    public final FileRequest fileRequest;
    protected volatile boolean canceled;

    protected BaseLoadTask(FileRequest fileRequest) {
        this.fileRequest = fileRequest;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean matchesUrl(String url) {
        // An exact string match; a task with no request or no url matches nothing.
        return fileRequest != null && fileRequest.getUrl() != null && fileRequest.getUrl().equals(url);
    }

    public boolean matchesRequest(FileRequest request) {
        return fileRequest != null && fileRequest.equals(request);
    }
}
