/*
 * Transport that the host installs and PluginManager.checkUpgrade delegates to; paras already
 * holds "uri" and "version", so an implementation can use paras or the separate arguments alike.
 */
package com.norlelor.sdk.plugin.server.upgrade;

import java.util.Map;

/**
 * Asks the upgrade server about a plugin (uri, installed version and option, with the request's
 * parameters); the answer goes to callback (not at all when the request fails).
 */
public interface IPluginUpgradeDataFetcher {
    void fetchNetworkData(String uri, String version, String option, Map<String, String> paras,
                          IPluginUpgradeDataCallback callback);
}
