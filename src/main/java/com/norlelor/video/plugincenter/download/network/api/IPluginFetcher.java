/*
 * One asynchronous call whose PluginListInfo or failure arrives through the ApiCallback.
 */
package com.norlelor.video.plugincenter.download.network.api;

import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;

/**
 * Gets a plugin list.
 */
public interface IPluginFetcher {
    void callAsync(ApiCallback<PluginListInfo> callback);
}
