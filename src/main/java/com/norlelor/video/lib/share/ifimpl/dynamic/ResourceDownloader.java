/*
 * Downloads a zip archive from a URL into the app's private files directory and extracts it into a
 * target directory, reporting the outcome through a two-method callback. download names the file
 * by the MD5 of the URL and hands it to DownloadHelper. The listener unzips on success and reports
 * failure on error. When the file already exists, the listener deletes it and restarts the same
 * download with itself. Extraction is serialized on a per-instance lock, and targetPath is read
 * only when extraction runs.
 */
package com.norlelor.video.lib.share.ifimpl.dynamic;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.plugincentor.DownloadHelper;
import com.norlelor.video.lib.share.uikit2.theme.ZipUtils;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.exception.DownloadException;
import com.norlelor.video.module.plugincenter.bean.download.listener.SimpleDownloaderListener;
import com.norlelor.video.module.plugincenter.bean.download.loadstrategy.SimpleLoadStrategy;

import java.io.File;

public class ResourceDownloader {

    private String targetPath;
    /**
     * Held during extraction so that two downloads finishing on the same instance never unzip into
     * targetPath at once.
     */
    private Object lock;

    public ResourceDownloader() {
        targetPath = DynamicResConstants.RESOURCE_DIR;
        lock = new Object();
    }

    public interface DownloadCallback
    {
        void onSuccess();
        void onFailure();
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void download(String url, final DownloadCallback callback) {
        LogUtils.d("ResourceDownloader", new Object[]{"download-url-", url});
        // Hashing the URL gives each URL one fixed file name, so repeated downloads of the same
        // URL land on the same path.
        String filePath = buildSavePath(StringUtils.md5(url));

        DownloadItem downloadItem = new DownloadItem(url, filePath, new SimpleLoadStrategy());
        DownloadHelper.startDownload(downloadItem, new SimpleDownloaderListener() {
            @Override
            public void onSuccess(DownloadItem downloadItem) {
                LogUtils.d("ResourceDownloader", new Object[]{"download finished, filePath - > ", downloadItem.savePath});
                // unzip also returns false when the saved path is empty or the file is missing, so
                // the callback sees failure then too.
                boolean success = unzip(downloadItem.savePath);

                if (callback != null) {
                    if (success) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(int errorCode, DownloadItem downloadItem, DownloadException ex) {
                LogUtils.e("ResourceDownloader", new Object[]{"download theme error ", (ex != null ? ex.toString() : "")});
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onExisted(DownloadItem downloadItem) {
                File file = new File(downloadItem.savePath);
                if (file.exists()) {
                    LogUtils.d("ResourceDownloader", new Object[]{"delete old theme.zip success ", Boolean.valueOf(file.delete())});
                }

                // Reusing this listener gives the restarted download the same unzip-and-callback
                // handling as the first attempt.
                DownloadHelper.startDownload(downloadItem, this);
            }
        });
    }


    private String buildSavePath(String fileName) {
        Context context = AppRuntimeEnv.get().getApplicationContext();

        String memoryPath = context.getFilesDir().getAbsolutePath();
        LogUtils.d("ResourceDownloader", new Object[]{"filePath, memory dir=", memoryPath});
        // For example a URL whose MD5 is "abc" is saved as <filesDir>/abc.zip.
        String filePath = memoryPath + File.separator + fileName +".zip";

        return filePath;
    }

    private boolean unzip(String zipFilePath) {
        if (StringUtils.isEmpty(zipFilePath)) {
            LogUtils.d("ResourceDownloader", "unZipFile, zip file path is empty");
            return false;
        }

        File skinFile = new File(zipFilePath);
        if (!skinFile.exists()) {
            LogUtils.e("ResourceDownloader", new Object[]{"unZipFile, skin zip do not exist!file=", zipFilePath});
            return false;
        }

        boolean success = false;

        synchronized (lock) {
            File target = new File(targetPath);
            // A plain file at targetPath is removed so the archive can be extracted there; an
            // existing directory is kept and extracted into.
            if (target.exists() && target.isFile()) {
                target.delete();
            }

            success = ZipUtils.unzip(skinFile.getAbsolutePath(), target.getAbsolutePath());
            // The zip is removed only after a successful extraction, so a failed extraction leaves
            // it on disk.
            if (success) // delete zip file
            {
                skinFile.delete();
            }
        }
        return success;

    }
}
