package com.norlelor.video.lib.share.modulemanager.resolver;

import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin table parsed once from an embedded JSON string. It builds maps from package, module name
 * and route path to package name, kept separately for host and child plugins.
 */
public class PluginRegistry {

    private static PluginRegistry instance;

    /**
     * Plain HashMaps filled in the constructor. They are public and unsynchronized.
     */
    public final Map<String, PluginConfig2> hostPlugins;
    public final Map<String, PluginConfig2> childPlugins;
    public final Map<String, String> hostModuleToPackage;
    public final Map<String, String> childModuleToPackage;
    public final Map<String, String> hostRouteToPackage;
    public final Map<String, String> childRouteToPackage;

    /**
     * Created lazily, so the first caller pays for parsing the JSON.
     */
    public static PluginRegistry getInstance() {
        if (instance == null) {
            synchronized (PluginRegistry.class) {
                if (instance == null) {
                    instance = new PluginRegistry();
                }
            }
        }
        return instance;
    }

    private PluginRegistry() {
        hostPlugins = new HashMap<>();
        childPlugins = new HashMap<>();
        hostModuleToPackage = new HashMap<>();
        childModuleToPackage = new HashMap<>();
        hostRouteToPackage = new HashMap<>();
        childRouteToPackage = new HashMap<>();
        loadConfig();
    }

    private void loadConfig() {
        try {
            // Two keys are read below, host_plugin and child_plugin. Each is an array of objects
            // in the shape PluginConfig2 reads.
            JSONObject jsonConfig = new JSONObject("{\"host_plugin\":[{\"plugin_type\":\"host\",\"uri\":\"app_epg\",\"package_name\":\"com.gala.video.plugin.epg\",\"version_name\":\"10.5\",\"package_id\":\"0x78\",\"minify_enabled\":true,\"module_name\":[\"PluginFetch\",\"StartupInfo\",\"plugincenter\",\"PluginProvider\",\"DynamicLoad\",\"pluginconfig\",\"PlayerAIWatchController\",\"PlayerAIWatch\",\"AIWatch\",\"TabSetting\",\"LazyInitHelper\",\"OprDiff\",\"HomeUiKitEngine\",\"FeedBack\",\"GalaProvider\",\"HomePingback\",\"TabModel\",\"ChanneleProvider\",\"Msg\",\"PushServiceMsg\",\"PointSystem\",\"PromotionManager\",\"Setting\",\"NetDiagnose\",\"HomeUpgrade\",\"HostBuild\"],\"compile_module\":[\"f_framework\",\"c_uikit\",\"s_share\",\"s_player\",\"a_epg\",\"a_player\",\"a_compound\",\"a_message\",\"a_setting\",\"a_aiwatch\",\"a_promotion\",\"a_tob\"],\"router_paths\":null}],\"child_plugin\":[{\"plugin_type\":\"internal\",\"uri\":\"app_biz\",\"package_name\":\"com.gala.video.plugin.biz\",\"version_name\":\"10.5\",\"package_id\":\"0x75\",\"minify_enabled\":false,\"module_name\":[\"MultiScreen\"],\"compile_module\":[\"a_biz\"],\"router_paths\":null},{\"plugin_type\":\"internal\",\"uri\":\"app_albumlist\",\"package_name\":\"com.gala.video.plugin.albumlist\",\"version_name\":\"10.5\",\"package_id\":\"0x72\",\"minify_enabled\":false,\"module_name\":[\"AlbumList\"],\"compile_module\":[\"a_albumlist\"],\"router_paths\":[\"/album/list\",\"/album/record\",\"/search/stars\"]},{\"plugin_type\":\"internal\",\"uri\":\"app_screensaver\",\"package_name\":\"com.gala.video.plugin.screensaver\",\"version_name\":\"10.5\",\"package_id\":\"0x6f\",\"minify_enabled\":false,\"module_name\":[\"ScreenSave\"],\"compile_module\":[\"a_screensaver\"],\"router_paths\":[]},{\"plugin_type\":\"external\",\"uri\":\"app_xaty\",\"package_name\":\"com.dev.xaty\",\"package_id\":\"0x7a\",\"module_name\":[],\"compile_module\":[],\"router_paths\":[\"/xassports/forward\",\"/xassports/loginSuccess\",\"/xassports/live\",\"/xassports/channel\",\"/xassports/dataRank\",\"/xassports/play\",\"/xassports/schedule\",\"/xassports/shop\",\"/xassports/userInfo\",\"/xassports/volumeList\"]},{\"plugin_type\":\"external\",\"uri\":\"scn_plugin\",\"package_name\":\"com.scn.video\",\"package_id\":\"0x7c\",\"module_name\":[],\"compile_module\":[],\"router_paths\":[\"/opr/plugin/detail\",\"/opr/plugin/subject\",\"/opr/plugin/windowSubject/image\",\"/opr/plugin/windowSubject/noimage\",\"/opr/plugin/albumlist\"]}]}");
            JSONArray hostPluginArray;

            // Entries without a package_name are skipped. A repeated package, module or route
            // overwrites the earlier mapping, so the last entry wins.
            hostPluginArray = jsonConfig.optJSONArray("host_plugin");
            if (hostPluginArray != null) {
                for (int i = 0; i < hostPluginArray.length(); i++) {
                    PluginConfig2 pluginConfig2 = new PluginConfig2(hostPluginArray.optJSONObject(i));
                    if (!TextUtils.isEmpty(pluginConfig2.getPackageName())) {
                        hostPlugins.put(pluginConfig2.getPackageName(), pluginConfig2);
                        indexRoutes(pluginConfig2, hostRouteToPackage);
                        indexModules(pluginConfig2, hostModuleToPackage);
                    }
                }
            }

            // The same variable now holds the child_plugin array.
            hostPluginArray = jsonConfig.optJSONArray("child_plugin");
            if (hostPluginArray != null) {
                for (int i = 0; i < hostPluginArray.length(); i++) {
                    PluginConfig2 pluginConfig2 = new PluginConfig2(hostPluginArray.optJSONObject(i));
                    if (!TextUtils.isEmpty(pluginConfig2.getPackageName())) {
                        // For example, "/album/list" maps to com.norlelor.video.plugin.albumlist and
                        // "ScreenSave" to com.norlelor.video.plugin.screensaver. External entries have
                        // empty module lists, so they appear only by route, e.g.
                        // "/opr/plugin/detail" to com.scn.video.
                        childPlugins.put(pluginConfig2.getPackageName(), pluginConfig2);
                        indexRoutes(pluginConfig2, childRouteToPackage);
                        indexModules(pluginConfig2, childModuleToPackage);
                    }
                }
            }

        } catch (JSONException e) {
            // Only parsing the literal can throw; the opt reads never do. On failure every map
            // stays empty and the instance is still returned. Child lookups then give null, and
            // ChildModuleResolver.isPluginAvailable answers true for any module.
            LogUtils.e("BuildPluginParser", "initModuleConfiguration failed.");
            e.printStackTrace();
        }
    }

    /**
     * Host entries declare router_paths as null, which PluginConfig2 turns into an empty list, so
     * hostRouteToPackage stays empty.
     */
    private static void indexRoutes(final PluginConfig2 pluginConfig2, final Map<String, String> routeToPackage) {
        final String packageName = pluginConfig2.getPackageName();
        final List<String> routerPaths = pluginConfig2.getRouterPaths();
        if (routerPaths != null) {
            for (String routerPath : routerPaths) {
                routeToPackage.put(routerPath, packageName);
            }
        }
    }

    /**
     * Host modules such as "Setting" and "PromotionManager" all map to com.norlelor.video.plugin.epg.
     */
    private static void indexModules(final PluginConfig2 pluginConfig, final Map<String, String> moduleToPackage) {
        final String packageName = pluginConfig.getPackageName();
        final List<String> moduleNames = pluginConfig.getModuleNames();
        if (moduleNames != null) {
            for (String moduleName : moduleNames) {
                moduleToPackage.put(moduleName, packageName);
            }
        }
    }

}
