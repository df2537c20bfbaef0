/*
 * Each result names its package, so one callback can tell several loads apart.
 */
package com.norlelor.video.module.plugincenter.api;

/**
 * Told whether the plugin of the given package was loaded.
 */
public interface IPluginLoadCallback {
    void onResult(String packageName, boolean result);
}
