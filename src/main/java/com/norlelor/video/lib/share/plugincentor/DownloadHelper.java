package com.norlelor.video.lib.share.plugincentor;

import com.norlelor.video.module.plugincenter.api.IDownloaderApi;
import com.norlelor.video.module.plugincenter.bean.download.Configuration;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.listener.IDownloadListener;
import com.norlelor.video.module.v2.ModuleManager;

/**
 * Static pass-throughs to the module registered as "Download". Every call resolves that module
 * anew, so this class caches nothing and holds no state of its own.
 */
public class DownloadHelper {
    public static void init(Configuration conf) {
        ModuleManager.getModule("Download", IDownloaderApi.class).init(conf);
    }

    public static void startDownload(DownloadItem item, IDownloadListener listener) {
        ModuleManager.getModule("Download", IDownloaderApi.class).startDownload(item, listener);
    }

    public static void deleteDownload(String key) {
        ModuleManager.getModule("Download", IDownloaderApi.class).deleteDownload(key);
    }

    public static boolean isDownloading(String key) {
        return ModuleManager.getModule("Download", IDownloaderApi.class).isDownloading(key);
    }

    public static void setDownloadSpeed(String key, long speed) {
        ModuleManager.getModule("Download", IDownloaderApi.class).setDownloadSpeed(key, speed);
    }
}
