/*
 * Pingback hooks that PluginManager.download calls with one shared PluginPingbackParams.
 */
package com.norlelor.sdk.plugin.server.pingback;

/**
 * Told when a plugin's download starts and when it is done.
 */
public interface IPluginDownloadListener {
    void startdownload(PluginPingbackParams params);

    void downloaded(PluginPingbackParams params);
}
