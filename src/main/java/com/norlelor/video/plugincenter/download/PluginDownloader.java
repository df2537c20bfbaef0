package com.norlelor.video.plugincenter.download;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.exception.DownloadException;
import com.norlelor.video.module.plugincenter.bean.download.listener.DownloadListener;
import com.norlelor.video.module.plugincenter.bean.download.loadstrategy.SimpleLoadStrategy;
import com.norlelor.video.plugincenter.download.downloader.DownloadManager;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;
import com.norlelor.video.plugincenter.util.PluginConfig;

/**
 * Starts one download for one plugin and translates the download listener events into
 * IDownloadCallback calls.
 */
public class PluginDownloader {
    private static final String TAG = "PluginDownloader";

    private final IDownloadCallback callback;

    private PluginConfigurationInstance pci;

    public PluginDownloader(PluginConfigurationInstance pci, IDownloadCallback cb) {
        this.callback = cb;
        this.pci = pci;
    }

    public void downLoad() {
        // The path depends on package and version, so each version is saved to its own file.
        String path = createDownloadPath(pci.packageName, pci.pluginVer);
        PluginDebugLog.downloadLog(TAG, "download init path:" + path);
        DownloadItem item = new DownloadItem(pci.url, path,
                1000L, pci.md5, new SimpleLoadStrategy());
        // Must be set before the download starts, because PluginDownloadHelper ignores callbacks
        // for an instance without a downloadItem.
        pci.setDownloadItem(item);
        pci.pluginState.downloading();
        download(item);
    }

    private void download(DownloadItem item) {
        // If a task for this URL is already running, this listener is attached to it and this item
        // is not used.
        DownloadManager.getInstance().startDownload(item, new DownloadListener() {
            @Override
            public void onComplete(DownloadItem item) {
                // state 3 = downloaded, 2 = already existed
                if (3 == item.getDownloadState()
                        || 2 == item.getDownloadState()) {
                    PluginDebugLog.downloadFormatLog(TAG, "Download Success, DownloadItem: %s:", item);
                    PluginPingbackSender.downloadSuccess(pci.packageName, pci.pluginVer);
                    // Both a fresh download and an existing file count as success.
                    callback.onSuccess(pci);
                } else {
                    PluginDebugLog.downloadFormatLog(TAG, "Download Failed, DownloadItem: %s", item);
                    PluginPingbackSender.downloadFailed(pci.packageName, pci.pluginVer, "status is error, status is " + item.getDownloadState());
                    // Any other final state, such as 4 from a removed queued task, is reported as
                    // an error.
                    callback.onError(pci);
                }
            }

            @Override
            public void onPrepared(DownloadItem item) {
                PluginPingbackSender.downloadStart(pci.packageName, pci.pluginVer);
                callback.onStart(pci);

            }

            @Override
            public void onError(int errorType, DownloadItem item, DownloadException exception) {
                // Only logs and reports here; the plugin state changes to failed only through
                // onComplete.
                super.onError(errorType, item, exception);
                PluginDebugLog.downloadFormatLog(TAG, "onError DownloadItem:%s, exception:%s", item, exception);
                PluginPingbackSender.downloadFailed(pci.packageName, pci.pluginVer, exception.toString());
            }

            @Override
            public void onProgress(DownloadItem item, long downloadedSize, long fileSize, long downloadRate, boolean isP2p) {
                // Called on every progress report, so the state is set to downloading repeatedly.
                callback.onDownloading(pci);
            }
        });
    }

    private String createDownloadPath(String pkgName, String version) {
        return PluginConfig.getFullSavePluginPath(pkgName, version);
    }


}
