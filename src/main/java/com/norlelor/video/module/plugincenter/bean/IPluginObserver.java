/*
 * The list callbacks pass plugin maps keyed by String, and careAboutStateChange is asked about an
 * instance to filter which onPluginStateChanged calls an observer wants. onPluginListChanged keeps
 * host plugins apart from the rest, while onPluginListFetched gives a single map with its needHost
 * and fail flags.
 */
package com.norlelor.video.module.plugincenter.bean;

import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;

import java.util.Map;

/**
 * Observer of the plugin centre: list changes and fetches, state changes of single plugins (only
 * those it cares about) and the moment all host plugins are installed.
 */
public interface IPluginObserver {
    void onPluginListChanged(Map<String, CertainPlugin> hostPluginList, Map<String, CertainPlugin> plugins);

    void onPluginStateChanged(PluginConfigurationInstance instance);

    void onPluginListFetched(boolean needHost, boolean fail, Map<String, CertainPlugin> data);

    boolean careAboutStateChange(PluginConfigurationInstance instance);

    void onHostPluginAllInstalledChange(PluginListInfo pluginListInfo);
}
