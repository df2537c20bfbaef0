/*
 * Listener of a download task's life: every method gets the task; onProgress adds sizes, rate and
 * a p2p flag, onError an error type and DownloadException, and onExisted a FileDownloadTask.
 */
package com.norlelor.video.plugincenter.download.downloader;

import com.norlelor.video.module.plugincenter.bean.download.exception.DownloadException;

/**
 * Progress of a download task.
 */
public interface CallBack {
    void onPrepared(IDownloadTask task);

    void onProgress(IDownloadTask task, long downloadedSize, long fileSize, long downloadRate, boolean isP2p);

    void onExisted(FileDownloadTask task);

    void onSuccess(IDownloadTask task);

    void onError(int errorType, IDownloadTask task, DownloadException e);

    void onCanceled(IDownloadTask task);

    void onComplete(IDownloadTask task);
}
