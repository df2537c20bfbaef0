/*
 * Callback receiving the UpgradeInfo that answers one checkUpgrade request.
 */
package com.norlelor.sdk.plugin.server.upgrade;

/**
 * Told what the upgrade server says about a plugin.
 */
public interface IPluginUpgradeDataCallback {
    void onDone(UpgradeInfo info);
}
