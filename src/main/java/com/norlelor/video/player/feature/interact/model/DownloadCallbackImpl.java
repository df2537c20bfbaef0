/*
 * Serves one script package download, built with the context, package parameters, save path and
 * loader it reports to. A finished file is handed to InteractScriptDataLoader.loadZip; a failure
 * goes to the same loader, and progress reports are ignored.
 */
package com.norlelor.video.player.feature.interact.model;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Takes a script package download to its end: a downloaded package is loaded (index parsed, then
 * unpacked) into the given loader; a failed download is reported to the loader as a failed load,
 * which tells the script listener.
 */
class DownloadCallbackImpl implements IDownloadCallback {
    private static final String TAG = "interact/model/DownloadCallbackImpl@";
    private final Context mContext;
    private final ZipParam mZipParam;
    private final String mSavePath;
    private final IZipFileLoader mFileLoader;

    DownloadCallbackImpl(Context context, IInteractScriptJsonDataListener listener, ZipParam zipParam,
                         String savePath, IZipFileLoader fileLoader) {
        mContext = context;
        mZipParam = zipParam;
        mSavePath = savePath;
        mFileLoader = fileLoader;
    }

    @Override
    public void onDownloadSizeChange(String url, long downloadedSize) {
    }

    @Override
    public void onDownloadSuccess(String url, String savePath, String fileName) {
        LogUtils.d(TAG, "onDownloadSuccess url=" + url + ", file=" + fileName);
        // Loads from the save path given at construction, together with the file name that the
        // downloader reports.
        InteractScriptDataLoader.loadZip(mContext, mZipParam, mSavePath, mFileLoader, fileName);
    }

    @Override
    public void onDownloadFail(String url, String savePath, String message) {
        LogUtils.d(TAG, "onDownloadFail url=" + url + ", " + message);
        // The download's message is passed on unchanged as the load failure message.
        mFileLoader.onLoadFailed(message);
    }
}
