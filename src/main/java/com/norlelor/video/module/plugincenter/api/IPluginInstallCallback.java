/*
 * Callback given to IPluginFetch's two fetch methods; onResult carries their outcome.
 */
package com.norlelor.video.module.plugincenter.api;

/**
 * Told whether a plugin fetch and install succeeded.
 */
public interface IPluginInstallCallback {
    void onResult(boolean isSuccess);
}
