package com.norlelor.video.module.plugincenter.bean.download.listener;

import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.exception.DownloadException;

// IDownloadListener 实现类
public abstract class DownloadListener implements IDownloadListener {

    /**
     * Default callbacks do nothing, so subclasses override only the events they need.
     */
    @Override
    public void onPrepared(DownloadItem downloadItem) {

    }

    /**
     * Left abstract so every subclass must handle completion.
     */
    @Override
    public abstract void onComplete(DownloadItem downloadItem);

    @Override
    public void onError(int errorType, DownloadItem downloadItem, DownloadException exception) {
    }

    @Override
    public void onCanceled(DownloadItem downloadItem) {

    }

    @Override
    public void onSuccess(DownloadItem downloadItem) {
    }

    @Override
    public void onExisted(DownloadItem downloadItem) {
    }

    @Override
    public void onProgress(DownloadItem downloadItem, long fileSize, long downLength, long rate, boolean pause) {
    }
}
