/*
 * Plain mutable holder; all three fields are public strings, null until set.
 */
package com.norlelor.video.plugincenter.download.network.api;

/**
 * Parameters of a plugin list request.
 */
public class PluginRequestParams {
    public String product;
    public String packageName;
    public String pluginKeys;
}
