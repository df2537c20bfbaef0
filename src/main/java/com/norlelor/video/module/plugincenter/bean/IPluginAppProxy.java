/*
 * Lets a plugin instance ask for installs, unregister a RelyOnPluginConfigurationInstance
 * observer, ask whether a plugin runs or may be killed in the background, read versions, and check
 * that given host plugins are all loaded.
 */
package com.norlelor.video.module.plugincenter.bean;

import java.util.List;

/**
 * What a plugin instance asks of the app that manages it.
 */
public interface IPluginAppProxy {
    void installPlugin(PluginConfigurationInstance pci);

    void unregisterObserver(RelyOnPluginConfigurationInstance pci);

    boolean isPluginRunning(PluginConfigurationInstance instance);

    boolean canKillBackgroundPlugin(PluginConfigurationInstance target);

    String getAppVersion();

    String getTargetAppVersion();

    String getTargetHostVersion();

    boolean isHostAllLoad(List<CertainPlugin> certainPlugins);
}
