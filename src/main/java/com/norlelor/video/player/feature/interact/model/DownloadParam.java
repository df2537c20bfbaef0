package com.norlelor.video.player.feature.interact.model;

import android.content.Context;

/**
 * Inputs of one zip download job. The job fails at once unless the zip param has a url and a save
 * path and callback are set. The retry count is the total number of attempts, so zero or less
 * means an immediate failure callback.
 */
public class DownloadParam {
    //download情节点ZIP参数
    private ZipParam mZipParam;
    //SAVE路径
    private String mSavePath;
    //重试次数
    private int mRetryCount;
    //下载回调
    private IDownloadCallback mDownloadCallback;
    //context
    private Context mContext;

    public DownloadParam() {
    }

    public ZipParam getZipParam() {
        return mZipParam;
    }

    public void setZipParam(ZipParam param) {
        this.mZipParam = param;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public void setSavePath(String mSavePath) {
        this.mSavePath = mSavePath;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public void setRetryCount(int count) {
        this.mRetryCount = count;
    }

    public IDownloadCallback getDownloadCallback() {
        return mDownloadCallback;
    }

    public void setDownloadCallback(IDownloadCallback downloadCallback) {
        this.mDownloadCallback = downloadCallback;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
}
