package com.norlelor.video.plugincenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.StringUtils;
import com.norlelor.basecore.utils.sp.SharedPreferencesFactory;
import com.norlelor.video.module.plugincenter.api.IHostBuild;
import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.module.v2.ModuleManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps plugin configuration and install status in shared preferences. Per-instance JSON goes
 * under keys "pkg~ver", and a '#'-joined index of those keys is kept per source. Package names and
 * versions must therefore not contain '~' or '#', or the index cannot be split back.
 */
public class PluginPersistenceManager {
    private static final String SP_NAME_FOR_PLUGIN_STATUS = "plugins_status";
    private static final String SP_NAME_FOR_PLUGIN_CONFIG = "plugins_config";
    private static final String SP_NAME_FOR_HOST_PLUGINS_STATUS = "host_plugins_status";
    private static final String SP_KEY_FOR_HOST_PLUGINS_CONFIG = "host_plugins_config";
    private static final String SP_KEY_FOR_HOST_PLUGINS_INSTALLED = "host_plugins_installed";
    private static final String SP_KEY_FOR_HOST_PLUGINS_ERROR = "host_plugins_error";
    private static final String SP_KEY_FOR_HOST_LAST_EPG_VERSION = "host_plugins_last_epg_version";
    private static final String SP_KEY_FOR_ALL_PKG_VERSION_PLUGINS_INSTALLED = "plugins_all_pkg_version";
    private static final String SP_KEY_FOR_ALL_HOST_PKG_VERSION_PLUGINS_INSTALLED = "plugins_all_host_pkg_version";

    public static final String SP_KEY_INSTALLED_SUFFIX = "_installed";

    private static final String TAG = "PluginPersistence";

    /**
     * Stores an array of arrays: one inner array per plugin, holding that plugin's instances. An
     * empty list stores "[]".
     */
    public static void updateHostPluginJson(Context context, List<CertainPlugin> list) {
        JSONArray result = new JSONArray();
        for (CertainPlugin plugin : list) {
            JSONArray instances = new JSONArray();
            for (PluginConfigurationInstance instance : plugin.pciInstances) {
                instances.put(instance.toJsonObject());
            }
            result.put(instances);
        }

        setHostPluginsConfig(context, result.toString());
    }

    public static PluginListInfo getHostPluginJson(Context context) {
        String securityConfig = getHostPluginsConfig(context);
        return PluginListInfo.parsePluginJson(securityConfig, "network_host", null);
    }

    public static void setHostPluginsConfig(Context context, String value) {
        SharedPreferencesFactory.set(context, SP_KEY_FOR_HOST_PLUGINS_CONFIG, value, SP_NAME_FOR_PLUGIN_CONFIG, true);
        PluginDebugLog.log(TAG, "setHostPluginsConfig:" + value);
    }

    public static String getHostPluginsConfig(Context context) {
        String value = SharedPreferencesFactory.get(context, SP_KEY_FOR_HOST_PLUGINS_CONFIG
                , "", SP_NAME_FOR_PLUGIN_CONFIG);
        PluginDebugLog.log(TAG, "getHostPluginsConfig:" + value);
        return value;
    }

    public static void setHostAllInInstalled(Context context, String value) {
        SharedPreferencesFactory.set(context, SP_KEY_FOR_HOST_PLUGINS_INSTALLED, value, SP_NAME_FOR_HOST_PLUGINS_STATUS, true);
        PluginDebugLog.log(TAG, "setHostAllInInstalled:" + value);
    }

    /**
     * Returns the stored string, not a boolean. It is "" when nothing was saved.
     */
    public static String isHostAllInInstalled(Context context) {
        String value = SharedPreferencesFactory.get(context, SP_KEY_FOR_HOST_PLUGINS_INSTALLED, "", SP_NAME_FOR_HOST_PLUGINS_STATUS);
        PluginDebugLog.log(TAG, "isHostAllInInstalled:" + value);
        return value;
    }

    public static void setHostLoadError(Context context, boolean value) {
        SharedPreferencesFactory.set(context, SP_KEY_FOR_HOST_PLUGINS_ERROR, value, SP_NAME_FOR_HOST_PLUGINS_STATUS, true);
    }

    public static boolean isHostLoadError(Context context) {
        return SharedPreferencesFactory.get(context, SP_KEY_FOR_HOST_PLUGINS_ERROR, false, SP_NAME_FOR_HOST_PLUGINS_STATUS);
    }

    public static void saveAppVersion(Context context, String value) {
        SharedPreferencesFactory.set(context, SP_KEY_FOR_HOST_LAST_EPG_VERSION, value, SP_NAME_FOR_HOST_PLUGINS_STATUS, true);
    }

    public static String getAppVersion(Context context) {
        return SharedPreferencesFactory.get(context, SP_KEY_FOR_HOST_LAST_EPG_VERSION, "", SP_NAME_FOR_HOST_PLUGINS_STATUS);
    }

    /**
     * Host and non-host plugins keep separate index keys but share the per-instance keys. Saving
     * the same pkg~ver from both sides leaves only the last JSON written.
     */
    public static void savePlugins(Context context, Map<String, CertainPlugin> pluginMap, boolean isHostInstalledPlugins) {
        // The set drops repeated pkg~ver pairs. Its iteration order, not the map's order, decides
        // the index order.
        Set<String> pkgAndVersionsSet = new HashSet<>();
        for (Map.Entry<String, CertainPlugin> pluginEntry : pluginMap.entrySet()) {
            CertainPlugin plugin = pluginEntry.getValue();
            for (PluginConfigurationInstance pci : plugin.pciInstances) {
                pkgAndVersionsSet.add(pci.packageName + "~" + pci.pluginVer);
                savePluginConfigurationInstance(context, pci);
            }
        }

        StringBuilder allKey = new StringBuilder();
        for (String key : pkgAndVersionsSet) {
            if (!TextUtils.isEmpty(key)) {
                allKey.append(key + "#");
            }
        }

        // Drops the trailing separator, so "a~1#b~2#" becomes "a~1#b~2".
        String value = StringUtils.removeLastSign(allKey.toString(), "#");
        PluginDebugLog.log(TAG, "save all key:" + value);
        if (isHostInstalledPlugins) {
            SharedPreferencesFactory.set(context, SP_KEY_FOR_ALL_HOST_PKG_VERSION_PLUGINS_INSTALLED, value, SP_NAME_FOR_PLUGIN_CONFIG, true);
        } else {
            SharedPreferencesFactory.set(context, SP_KEY_FOR_ALL_PKG_VERSION_PLUGINS_INSTALLED, value, SP_NAME_FOR_PLUGIN_CONFIG, true);
        }
    }

    public static void savePluginConfigurationInstance(Context context, PluginConfigurationInstance instance) {
        String value = instance.toJsonStr();
        PluginDebugLog.log(TAG, "savePci key:" +
                instance.packageName + " json:" + value);

        SharedPreferencesFactory.set(context, instance.packageName + "~" + instance.pluginVer, value, SP_NAME_FOR_PLUGIN_CONFIG, true);
    }

    /**
     * Rebuilds plugins from the index, grouping instances by package. A key whose JSON is missing
     * or unparsable is skipped. Every loaded instance is marked with fromSource 1.
     */
    public static List<CertainPlugin> getPlugins(Context context, boolean isHostInstalledPlugins) {
        String allPkgVer;
        if (isHostInstalledPlugins) {
            // Defaults to null, so a missing index gives an empty list.
            allPkgVer = SharedPreferencesFactory.get(context, SP_KEY_FOR_ALL_HOST_PKG_VERSION_PLUGINS_INSTALLED,
                    null, SP_NAME_FOR_PLUGIN_CONFIG);
        } else {
            allPkgVer = SharedPreferencesFactory.get(context, SP_KEY_FOR_ALL_PKG_VERSION_PLUGINS_INSTALLED,
                    null, SP_NAME_FOR_PLUGIN_CONFIG);
        }
        PluginDebugLog.log(TAG, "allPkgVer:" + allPkgVer);
        List<CertainPlugin> pluginList = new ArrayList<>();
        if (!TextUtils.isEmpty(allPkgVer)) {//创建plugins对象
            String[] pkgVerArr = allPkgVer.split("#");
            if (pkgVerArr.length > 0) {//创建每个plugin的pci对象
                for (int i = 0; i < pkgVerArr.length; i++) {//key 的格式就是pkg~ver
                    String key = pkgVerArr[i];
                    // pair[0] is the package and is used only for grouping. The full key is what
                    // reads the JSON.
                    String[] pair = key.split("~");
                    if (pair.length > 0) {
                        String pkg = pair[0];
                        CertainPlugin plugin = null;
                        // Compares against the package of plugins already built. The new
                        // CertainPlugin gets its package only through what getPci fills in.
                        for (CertainPlugin pn : pluginList) {
                            if (TextUtils.equals(pkg, pn.getPackageName())) {
                                plugin = pn;
                            }
                        }
                        if (plugin == null) {
                            plugin = new CertainPlugin();
                            pluginList.add(plugin);
                        }

                        PluginConfigurationInstance pci = getPci(context, key, plugin);
                        if (pci != null) {
                            boolean isPluginDuplicate = false;
                            for (PluginConfigurationInstance p : plugin.pciInstances) {
                                // An instance equal by compareTo to one already held is not added
                                // twice.
                                if (p.compareTo(pci) == 0) {
                                    isPluginDuplicate = true;
                                }
                            }

                            if (!isPluginDuplicate) {
                                pci.fromSource = 1;
                                plugin.pciInstances.add(pci);
                            }
                        } else if (plugin.pciInstances.size() == 0) {
                            pluginList.remove(plugin);//当前插件对象为空了，就移除
                        }
                    }
                }
            }

        }

        for (CertainPlugin plugin : pluginList) {
            // At most two instances survive: the last two in index order, stored last-first. For
            // example, [a, b, c] becomes [c, b].
            if (plugin.pciInstances.size() > 2) {
                List<PluginConfigurationInstance> configurationList = new ArrayList<>(plugin.pciInstances);
                plugin.pciInstances.clear();
                plugin.pciInstances.add(configurationList.get(configurationList.size() - 1));
                plugin.pciInstances.add(configurationList.get(configurationList.size() - 2));
            }
        }
        return pluginList;
    }

    /**
     * Returns null when the key has no value or the stored JSON does not parse. A JSONException is
     * logged, not thrown.
     */
    public static PluginConfigurationInstance getPci(Context context, String key, CertainPlugin plugin) {
        PluginConfigurationInstance instance = null;
        try {
            String valueJson = SharedPreferencesFactory.get(context, key, null, SP_NAME_FOR_PLUGIN_CONFIG);
            PluginDebugLog.runtimeFormatLog(TAG, "key=%s, instance=%s", key, valueJson);
            if (!TextUtils.isEmpty(valueJson)) {
                JSONObject jsonObject = new JSONObject(valueJson);
                instance = PluginConfigurationInstance.create(plugin, jsonObject);
            }
        } catch (JSONException e) {
            PluginDebugLog.log(TAG, "getPci error:" + e);
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * The marker file name includes the host version, so each host version gets its own marker.
     * getFileStreamPath in the delete and check methods resolves to this same files directory.
     */
    public static void createMainProcessLoadFile(Context context) {
        File checkFile = new File(context.getFilesDir(), getMainProcessLoadFileKey(context));
        try {
            if (!checkFile.exists()) {
                checkFile.createNewFile();
            }
        } catch (IOException e) {
            Log.e(TAG, "create process file exception = ", e);
        }
    }

    public static void deleteMainProcessLoadFile(Context context) {
        File checkFile = context.getFileStreamPath(getMainProcessLoadFileKey(context));
        PluginDebugLog.log(TAG, "delete file = " + checkFile.getAbsolutePath());
        if (checkFile != null && checkFile.exists()) {
            checkFile.delete();
        }
    }

    public static boolean hasMainProcessLoadFile(Context context) {
        File checkFile = context.getFileStreamPath(getMainProcessLoadFileKey(context));
        PluginDebugLog.log(TAG, "get file = " + checkFile);
        return checkFile != null && checkFile.exists();
    }

    private static String getMainProcessLoadFileKey(Context context) {
        IHostBuild module = ModuleManager.getModule("HostBuild", IHostBuild.class);
        return context.getPackageName() + '.' + module.getHostVersion();
    }
}
