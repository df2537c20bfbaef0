package com.norlelor.video.plugincenter.install.pm;

import android.text.TextUtils;

import com.norlelor.basecore.utils.CollectionsUtil;
import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;
import com.norlelor.video.module.plugincenter.bean.download.PluginDependency;
import com.norlelor.video.module.plugincenter.bean.state.InstalledState;
import com.norlelor.video.plugincenter.PluginController;
import com.norlelor.video.plugincenter.PluginPersistenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two lookup paths: the plain methods ask PluginController, while the "Directly" methods read the
 * plugin list from PluginPersistenceManager.getPlugins and apply their own installed-state filter.
 */
public class PluginInfoManager {
    private static final String TAG = "PluginInfoManager";

    public boolean isPackageInstalled(String pkgName) {
        return PluginController.getInstance().isPackageInstalled(pkgName);
    }

    /**
     * Returns null when PluginController has no instance for pkgName.
     */
    public PluginLiteInfo getPackageInfo(String pkgName) {
        PluginConfigurationInstance instance = PluginController.getInstance().getPluginInstance(pkgName);
        if (instance != null) {
            return instance.toPackageInfo();
        }
        return null;
    }

    public PluginLiteInfo getPackageInfoDirectly(String pkgName) {
        List<CertainPlugin> certainPlugins = PluginPersistenceManager.getPlugins(PluginEnv.getApplicationContext(), false);
        if (certainPlugins != null) {
            for (CertainPlugin certainPlugin : certainPlugins) {
                if (certainPlugin != null) {
                    // Only the displayed instance of each plugin is checked. An installed version
                    // that is not displayed is skipped, so this can return null where the
                    // versioned overload finds a match.
                    PluginConfigurationInstance instance = certainPlugin.getDisplayedPluginConfigurationInstance();
                    if (instance != null &&
                            instance.pluginState instanceof InstalledState) {
                        // TextUtils.equals(null, null) is true, so without this guard a null
                        // pkgName would match an instance that has no packageName.
                        if (!TextUtils.isEmpty(instance.packageName)) {
                            if (TextUtils.equals(instance.packageName, pkgName)) {
                                return instance.toPackageInfo();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public PluginLiteInfo getPackageInfoDirectly(String pkgName, String pkgVersion) {
        return getPackageInfoDirectly(null, pkgName, pkgVersion);
    }

    /**
     * Unlike the one-argument overload, this scans every instance in pciInstances, not just the
     * displayed one, so an installed version that is not displayed is still found. A null list
     * loads plugins with refresh off. Returns the first match, or null.
     */
    public PluginLiteInfo getPackageInfoDirectly(List<CertainPlugin> certainPlugins, String pkgName, String pkgVersion) {
        if (certainPlugins == null) {
            certainPlugins = PluginPersistenceManager.getPlugins(PluginEnv.getApplicationContext(), false);
        }
        if (certainPlugins != null) {
            for (CertainPlugin certainPlugin : certainPlugins) {
                if (certainPlugin != null) {
                    for (PluginConfigurationInstance instance : certainPlugin.pciInstances) {
                        if (instance != null &&
                                instance.pluginState instanceof InstalledState) {
                            if (!TextUtils.isEmpty(instance.packageName)) {
                                if (TextUtils.equals(instance.packageName, pkgName)) {
                                    // Version matching is exact string equality; a null pkgVersion
                                    // matches only an instance whose pluginVer is also null.
                                    if (TextUtils.equals(instance.pluginVer, pkgVersion)) {
                                        return instance.toPackageInfo();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public boolean isPackageInstalledDirectly(String pkgName) {
        List<CertainPlugin> certainPlugins = PluginPersistenceManager.getPlugins(PluginEnv.getApplicationContext(), false);
        if (certainPlugins != null) {
            for (CertainPlugin certainPlugin : certainPlugins) {
                if (certainPlugin != null) {
                    PluginConfigurationInstance instance = certainPlugin.getDisplayedPluginConfigurationInstance();
                    if (instance != null &&
                            instance.pluginState instanceof InstalledState) {
                        if (!TextUtils.isEmpty(instance.packageName)) {
                            if (TextUtils.equals(instance.packageName, pkgName)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean isPackageInstalledDirectly(String pkgName, String pkgVersion) {
        return isPackageInstalledDirectly(null, pkgName, pkgVersion, false);
    }

    /**
     * The refresh flag takes effect only when certainPlugins is null. A caller-supplied list is
     * searched exactly as given. Returns true on the first installed instance whose name and
     * version both match.
     */
    public boolean isPackageInstalledDirectly(List<CertainPlugin> certainPlugins, String pkgName, String pkgVersion, boolean refresh) {
        PluginDebugLog.formatLog(TAG, "contrast plugin: %s, version: %s", pkgName, pkgVersion);
        List<CertainPlugin> pluginList;
        if (certainPlugins == null) {
            pluginList = PluginPersistenceManager.getPlugins(PluginEnv.getApplicationContext(), refresh);
        } else {
            pluginList = certainPlugins;
            PluginDebugLog.runtimeLog(TAG, "certainPlugins = " + certainPlugins.toString());
        }
        if (pluginList != null) {
            PluginDebugLog.runtimeLog(TAG, "pluginList = " + pluginList.toString());
            for (CertainPlugin certainPlugin : pluginList) {
                if (certainPlugin != null) {
                    PluginDebugLog.runtimeLog(TAG, "plugin = " + certainPlugin.toString());
                    for (PluginConfigurationInstance instance : certainPlugin.pciInstances) {
                        if (instance != null) {
                            PluginDebugLog.formatLog(TAG, "find %s, %s plugin instance, state: %s", instance.packageName, instance.pluginVer, instance.pluginState);
                        } else {
                            PluginDebugLog.log(TAG, "instance is null");
                        }
                        if (instance != null &&
                                instance.pluginState instanceof InstalledState) {
                            if (!TextUtils.isEmpty(instance.packageName)) {
                                if (TextUtils.equals(instance.packageName, pkgName)) {
                                    if (TextUtils.equals(instance.pluginVer, pkgVersion)) {
                                        PluginDebugLog.log(TAG, "find match plugin");
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            PluginDebugLog.log(TAG, "pluginList is null");
        }
        PluginDebugLog.log(TAG, "could not find match plugin");
        return false;
    }

    public List<PluginLiteInfo> getInstalledPackagesDirectly() {
        return getInstalledPackagesDirectly(false);
    }

    /**
     * Always returns a new list, never null. The list is empty when nothing is persisted or
     * nothing is installed. It holds at most one entry per plugin, taken from its displayed
     * instance.
     */
    public List<PluginLiteInfo> getInstalledPackagesDirectly(boolean refresh) {
        List<CertainPlugin> certainPlugins = PluginPersistenceManager.getPlugins(PluginEnv.getApplicationContext(), refresh);
        ArrayList<PluginLiteInfo> result = new ArrayList<>();
        if (certainPlugins != null) {
            for (CertainPlugin certainPlugin : certainPlugins) {
                if (certainPlugin != null) {
                    PluginConfigurationInstance instance = certainPlugin.getDisplayedPluginConfigurationInstance();
                    if (instance != null &&
                            instance.pluginState instanceof InstalledState) {
                        if (!TextUtils.isEmpty(instance.packageName)) {
                            result.add(instance.toPackageInfo());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the instance's own dependencies field. When no instance is found it returns a fresh
     * empty list rather than null.
     */
    public List<PluginDependency> getPluginDependency(String pkgName) {
        PluginConfigurationInstance instance = PluginController.getInstance().getPluginInstance(pkgName);
        if (instance != null) {
            return instance.dependencies;
        }
        return new ArrayList<>();
    }

    /**
     * The lookup rules are the same as getPackageInfoDirectly(String): displayed instance only,
     * InstalledState required, non-empty name. When nothing matches it returns an empty list.
     */
    public List<PluginDependency> getPluginDependencyDirectly(String pkgName) {
        List<CertainPlugin> certainPlugins = PluginPersistenceManager.getPlugins(PluginEnv.getApplicationContext(), false);
        if (certainPlugins != null) {
            for (CertainPlugin certainPlugin : certainPlugins) {
                if (certainPlugin != null) {
                    PluginConfigurationInstance instance = certainPlugin.getDisplayedPluginConfigurationInstance();
                    if (instance != null &&
                            instance.pluginState instanceof InstalledState) {
                        if (!TextUtils.isEmpty(instance.packageName)) {
                            if (TextUtils.equals(instance.packageName, pkgName)) {
                                return instance.dependencies;
                            }
                        }
                    }
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Unlike getInstalledPackagesDirectly, this applies no InstalledState or packageName check and
     * relies on getInstalledPlugins for that filtering. It never returns null.
     */
    public List<PluginLiteInfo> getInstalledPackages() {
        List<CertainPlugin> certainPlugins = PluginController.getInstance().getInstalledPlugins();
        List<PluginLiteInfo> result = new ArrayList<>();
        if (!CollectionsUtil.isEmpty(certainPlugins)) {
            for (CertainPlugin certainPlugin : certainPlugins) {
                if (certainPlugin != null) {
                    PluginConfigurationInstance instance = certainPlugin.getDisplayedPluginConfigurationInstance();
                    if (instance != null) {
                        result.add(instance.toPackageInfo());
                    }
                }
            }
        }
        return result;
    }
}
