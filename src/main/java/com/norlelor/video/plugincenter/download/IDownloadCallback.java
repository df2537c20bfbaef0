/*
 * Listener with a method per download stage, each given only the PluginConfigurationInstance
 * concerned, so no error code or byte counts reach the receiver.
 */
package com.norlelor.video.plugincenter.download;

import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;

/**
 * Progress of one plugin download.
 */
public interface IDownloadCallback {
    void onStart(PluginConfigurationInstance pci);

    void onDownloading(PluginConfigurationInstance pci);

    void onSuccess(PluginConfigurationInstance pci);

    void onError(PluginConfigurationInstance pci);
}
