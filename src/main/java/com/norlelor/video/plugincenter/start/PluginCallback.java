/*
 * Two callbacks, success or failure, for loading the host plugins.
 */
package com.norlelor.video.plugincenter.start;

/**
 * Told whether the host plugins finished loading.
 */
public interface PluginCallback {
    void onPluginLoadSuccess();

    void onPluginLoadFailure();
}
