/*
 * Callbacks for one DownloadItem: prepared, repeated progress with file size, downloaded length,
 * rate and a pause flag, existed, then success, error with a type and DownloadException, or
 * cancel, plus a complete call.
 */
package com.norlelor.video.module.plugincenter.bean.download.listener;

import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.exception.DownloadException;

/**
 * Progress of one download.
 */
public interface IDownloadListener {
    void onPrepared(DownloadItem downloadItem);

    void onProgress(DownloadItem downloadItem, long fileSize, long downLength, long rate, boolean pause);

    void onExisted(DownloadItem downloadItem);

    void onSuccess(DownloadItem downloadItem);

    void onError(int errorType, DownloadItem downloadItem, DownloadException exception);

    void onCanceled(DownloadItem downloadItem);

    void onComplete(DownloadItem downloadItem);
}
