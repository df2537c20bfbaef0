/*
 * Ties a plugin instance to the plugins it needs: every list callback feeds its maps to
 * findReliedPlugins, which records each plugin whose highest version instance matches a
 * dependency. State callbacks do nothing, and entries are only added or replaced, never removed.
 */
package com.norlelor.video.module.plugincenter.bean;

import android.text.TextUtils;

import com.norlelor.video.module.plugincenter.bean.download.PluginDependency;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A plugin instance that depends on other plugins (its dependencies list). It stands for the
 * instance it wraps (selfInstance), and as an observer of the plugin lists it keeps reliedPlugins,
 * the plugins it depends on keyed by their dependency uri, in step with the lists.
 */
public class RelyOnPluginConfigurationInstance extends PluginConfigurationInstance implements IPluginObserver {
    public PluginConfigurationInstance selfInstance;
    public Map<String, CertainPlugin> reliedPlugins = new ConcurrentHashMap<>();

    /**
     * Built from self's JSON, then given self's fromSource, pluginType and pluginState;
     * pluginState is the very same object as self's.
     */
    public RelyOnPluginConfigurationInstance(CertainPlugin certainPlugin, PluginConfigurationInstance self) {
        super(certainPlugin, self.toJsonObject());
        selfInstance = self;
        fromSource = self.fromSource;
        pluginType = self.pluginType;
        pluginState = self.pluginState;
    }

    public RelyOnPluginConfigurationInstance(CertainPlugin certainPlugin, JSONObject jsonObject) {
        super(certainPlugin, jsonObject);
        // selfInstance is a second instance read from the same JSON, separate from this one.
        selfInstance = new PluginConfigurationInstance(certainPlugin, jsonObject);
    }

    @Override
    public void onPluginListChanged(Map<String, CertainPlugin> hostPluginList, Map<String, CertainPlugin> plugins) {
        // Host list first, then the others, so when both hold a match for one uri the entry from
        // plugins wins.
        findReliedPlugins(hostPluginList);
        findReliedPlugins(plugins);
    }

    @Override
    public void onPluginListFetched(boolean needHost, boolean fail, Map<String, CertainPlugin> data) {
        findReliedPlugins(data);
    }

    /**
     * A dependency is matched by its uri against the plugins' uri (name) or package name.
     */
    private void findReliedPlugins(Map<String, CertainPlugin> pluginMap) {
        // dependencies comes from the superclass; when it is null nothing is recorded.
        if (dependencies == null || pluginMap == null) {
            return;
        }
        for (PluginDependency dependency : dependencies) {
            if (dependency == null || TextUtils.isEmpty(dependency.uri)) {
                continue;
            }
            // Example: dependency uri "com.x" and a plugin whose highest instance has packageName
            // "com.x" give reliedPlugins["com.x"] = that plugin; if two plugins match, the one
            // iterated last stays.
            for (CertainPlugin plugin : pluginMap.values()) {
                PluginConfigurationInstance pci = plugin.getHighestVersionPluginConfigurationInstance();
                if (pci != null && (dependency.uri.equals(pci.name) || dependency.uri.equals(pci.packageName))) {
                    reliedPlugins.put(dependency.uri, plugin);
                }
            }
        }
    }

    @Override
    public void onPluginStateChanged(PluginConfigurationInstance instance) {
    }

    @Override
    public boolean careAboutStateChange(PluginConfigurationInstance instance) {
        return false;
    }

    @Override
    public void onHostPluginAllInstalledChange(PluginListInfo pluginListInfo) {
    }
}
