package com.norlelor.video.plugincenter.download;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.RelyOnPluginConfigurationInstance;
import com.norlelor.video.plugincenter.PluginController;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns a list of plugin configurations into one download per distinct downloadable instance,
 * including relied-on plugins, and updates plugin state from the download callbacks.
 */
public class PluginDownloadHelper implements IDownloadCallback {
    private static final String TAG = "PluginDownloadHelper";

    List<PluginConfigurationInstance> pluginInstances;
    private String reason;

    public PluginDownloadHelper(List<PluginConfigurationInstance> plugins, String reason) {
        this.pluginInstances = plugins;
        this.reason = reason;

    }

    public void download() {
        // A Set, so an instance reached both directly and as a dependency is downloaded only once.
        Set<PluginConfigurationInstance> toDownload = collectOrSeparatePlugins(pluginInstances, reason);

        // The pingback starts with the count, then "_package_version_stateLevel" for each plugin,
        // e.g. two plugins give "2_a_1_L_b_3_L"; an empty set gives "0".
        StringBuilder downloadPingback = new StringBuilder(String.valueOf(toDownload.size()));
        for (PluginConfigurationInstance onLineInstance : toDownload) {
            downloadPingback.append("_").append(onLineInstance.packageName).append("_").append(onLineInstance.pluginVer).append("_").append(onLineInstance.pluginState.stateLevel);
            PluginPingbackSender.cPluginDownloadItem(onLineInstance.packageName, onLineInstance.pluginVer, onLineInstance.pluginState.stateLevel);
            // Downloads start in HashSet iteration order, not input order.
            download(onLineInstance);
        }

        // Sent once, after every download in the set has been started.
        PluginPingbackSender.cPluginDownloadSet(downloadPingback.toString());
    }

    private boolean canDownloaded(PluginConfigurationInstance onLineInstance) {
        return onLineInstance.pluginState.canDownload();
    }

    /**
     * Each recursive call builds its own set, so the contains check only catches repeats within
     * one list; the outer addAll merges the results.
     */
    private Set<PluginConfigurationInstance> collectOrSeparatePlugins(List<PluginConfigurationInstance> toSeparate, String reason) {
        Set<PluginConfigurationInstance> toDownload = new HashSet<>();
        for (PluginConfigurationInstance onLineInstance : toSeparate) {

            if (!canDownloaded(onLineInstance)) {
                PluginDebugLog.runtimeFormatLog(TAG, "plugin cannot download" + onLineInstance.packageName);
                continue;
            }

            if (toDownload.contains(onLineInstance)) {
                PluginDebugLog.downloadFormatLog(TAG, "onLineInstance is already in list toDownload, pkgName: %s", onLineInstance.packageName);
                continue;
            }

            // type 4 plugins are never fetched by automatic downloads
            if (onLineInstance.type == 4 && "auto download".equals(reason)) {
                PluginDebugLog.runtimeFormatLog(TAG, "plugin don't want auto download " + onLineInstance.packageName + " reason:" + reason);
                continue;
            }

            // Added before its dependencies, so the parent is kept even when none of its
            // dependencies qualify.
            toDownload.add(onLineInstance);

            if (onLineInstance instanceof RelyOnPluginConfigurationInstance) {
                RelyOnPluginConfigurationInstance relyOnOnLineInstance = (RelyOnPluginConfigurationInstance) onLineInstance;
                List<PluginConfigurationInstance> dependentList = new ArrayList<>();

                for (Map.Entry<String, CertainPlugin> entry : relyOnOnLineInstance.reliedPlugins.entrySet()) {
                    // Each relied-on plugin is represented by its displayed instance.
                    PluginConfigurationInstance needDownLoad = entry.getValue().getDisplayedPluginConfigurationInstance();
                    // Dependencies that cannot download are dropped here, before the recursive
                    // call repeats its own checks.
                    if (!needDownLoad.pluginState.canDownload()) {
                        continue;
                    }
                    dependentList.add(needDownLoad);

                }

                // The same reason is passed on, so type 4 dependencies are also skipped on auto
                // download.
                toDownload.addAll(collectOrSeparatePlugins(dependentList, reason));
            }

        }
        return toDownload;
    }


    private void download(final PluginConfigurationInstance pci) {
        PluginDebugLog.runtimeFormatLog(TAG, "start download, package = %s", pci.packageName);
        // Each plugin gets its own PluginDownloader, which reports back to this helper.
        new PluginDownloader(pci, PluginDownloadHelper.this).downLoad();
    }


    @Override
    public void onStart(PluginConfigurationInstance pci) {

    }

    @Override
    public void onDownloading(PluginConfigurationInstance pci) {
        // Callbacks for an instance without a downloadItem are ignored; PluginDownloader sets it
        // before starting.
        if (pci != null && pci.downloadItem != null) {
            pci.pluginState.downloading();
        }
    }

    @Override
    public void onSuccess(PluginConfigurationInstance pci) {
        if (pci != null && pci.downloadItem != null) {
            PluginDebugLog.runtimeFormatLog(TAG, "downloaded, package = %s", pci.packageName);
            // State changes go to the instance PluginController holds for this package and
            // version, not to the callback argument.
            PluginConfigurationInstance instance = getInstance(pci);
            if (instance != null) {
                instance.pluginState.downloaded();
                // Install only when canInstallStatus() returns 1.
                if (instance.pluginState.canInstallStatus() == 1) {
                    PluginController.getInstance().installPlugin(instance);
                }
                PluginDebugLog.runtimeFormatLog(TAG, "onSuccess:%s but cantInstall", instance);

            } else {
                PluginDebugLog.downloadFormatLog(TAG, "no instance from download status");
            }

        } else {
            PluginDebugLog.downloadLog(TAG, "downloadState is null");

        }
    }

    public PluginConfigurationInstance getInstance(PluginConfigurationInstance pci) {
        return PluginController.getInstance().getPluginInstance(pci.packageName,
                pci.pluginVer);
    }

    @Override
    public void onError(PluginConfigurationInstance pci) {
        if (pci != null && pci.downloadItem != null) {
            PluginDebugLog.downloadFormatLog(TAG, "download error, DownloadItem:%s", pci.downloadItem);
            // Unlike onSuccess, the failed instance is looked up through getCorrespondingInstance.
            PluginConfigurationInstance instance = PluginController.getInstance().getCorrespondingInstance(pci);
            if (instance != null) {
                instance.pluginState.downloadFailed();
            }
        }

    }
}
