package com.norlelor.video.module.plugincenter.bean.download.listener;

import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.exception.DownloadException;

/**
 * 下载器事件监听
 */
public class SimpleDownloaderListener implements IDownloadListener {

    /**
     * Every callback, including onComplete, is a no-op, so this class can be used directly to
     * ignore all events or subclassed to override any subset.
     */
    @Override
    public void onPrepared(DownloadItem downloadItem) {

    }

    @Override
    public void onComplete(DownloadItem downloadItem) {
    }

    @Override
    public void onCanceled(DownloadItem downloadItem) {

    }

    @Override
    public void onProgress(DownloadItem downloadItem, long fileSize, long downLength, long rate, boolean pause) {
    }

    @Override
    public void onSuccess(DownloadItem downloadItem) {
    }

    @Override
    public void onError(int errorType, DownloadItem downloadItem, DownloadException exception) {
    }

    @Override
    public void onExisted(DownloadItem downloadItem) {
    }
}
