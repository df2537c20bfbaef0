package com.norlelor.video.lib.share.modulemanager.resolver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One plugin entry from the registry JSON.
 */
public class PluginConfig2 {

    private String pluginType;

    private String uri;

    private String packageName;

    private String versionName;

    private String packageId;

    private boolean minifyEnabled;

    private List<String> moduleNames;

    private List<String> compileModules;

    private List<String> routerPaths;

    public PluginConfig2(JSONObject jsonObject) {
        // With a null object every field stays null or false, the lists included. Otherwise the
        // three lists are never null.
        if (jsonObject != null) {
            // Missing keys read as "" and false; for example, the external entries have no
            // version_name or minify_enabled.
            pluginType = jsonObject.optString("plugin_type");
            uri = jsonObject.optString("uri");
            packageName = jsonObject.optString("package_name");
            versionName = jsonObject.optString("version_name");
            packageId = jsonObject.optString("package_id");
            minifyEnabled = jsonObject.optBoolean("minify_enabled");

            moduleNames = new ArrayList<>();
            final JSONArray moduleNamesArray = jsonObject.optJSONArray("module_name");
            if (moduleNamesArray != null) {
                for (int i = 0; i < moduleNamesArray.length(); i++) {
                    moduleNames.add(moduleNamesArray.optString(i));
                }
            }

            compileModules = new ArrayList<>();
            final JSONArray compileModulesArray = jsonObject.optJSONArray("compile_module");
            if (compileModulesArray != null) {
                for (int i = 0; i < compileModulesArray.length(); i++) {
                    compileModules.add(compileModulesArray.optString(i));
                }
            }

            routerPaths = new ArrayList<>();
            // A missing key or a JSON null, as in app_biz's "router_paths":null, yields an empty
            // list.
            final JSONArray routerPathsArray = jsonObject.optJSONArray("router_paths");
            if (routerPathsArray != null) {
                for (int i = 0; i < routerPathsArray.length(); i++) {
                    routerPaths.add(routerPathsArray.optString(i));
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match, so "host" and "external" are not internal.
     */
    public boolean isInternal() {
        return "internal".equals(pluginType);
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getModuleNames() {
        return moduleNames;
    }

    public List<String> getCompileModules() {
        return compileModules;
    }

    public List<String> getRouterPaths() {
        return routerPaths;
    }
}
