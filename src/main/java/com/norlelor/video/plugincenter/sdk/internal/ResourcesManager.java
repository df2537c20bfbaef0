/*
 * Builds the Resources of one plugin APK. A fresh AssetManager is created by reflection, the host
 * APK is added to it when resources are combined, and then the plugin APK is added. The result is
 * wrapped in PluginResources with the host's display metrics, configuration and package name. The
 * returned object also gets the list of plugin packages it should know.
 */
package com.norlelor.video.plugincenter.sdk.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.norlelor.video.plugincenter.sdk.PluginManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a plugin's resources: with Constants.COMBINE_RESOURCES one asset manager holds the host
 * APK and the plugin APK, so identifiers of both resolve, the plugin's own package first.
 */
public class ResourcesManager {

    public static Resources createResources(Context hostContext, String packageName, File apk) throws Exception {
        AssetManager assets = AssetManager.class.newInstance();
        // addAssetPath is hidden from the SDK, so it is called by reflection.
        Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        addAssetPath.setAccessible(true);
        if (Constants.COMBINE_RESOURCES) {
            addAssetPath.invoke(assets, hostContext.getApplicationInfo().sourceDir);
        }
        addAssetPath.invoke(assets, apk.getAbsolutePath());
        Resources hostResources = hostContext.getResources();
        PluginResources resources = new PluginResources(assets, hostResources.getDisplayMetrics(),
                hostResources.getConfiguration(), hostContext.getPackageName());
        // For example, building for b while a and b are loaded gives [b, a]: the requested package
        // comes first, then the loaded ones in the manager's order, with duplicates dropped.
        List<String> packages = new ArrayList<>();
        packages.add(packageName);
        for (PluginLoadedApk plugin : PluginManager.getInstance(hostContext).getLoadedPlugins()) {
            if (!packages.contains(plugin.getPluginPackageName())) {
                packages.add(plugin.getPluginPackageName());
            }
        }
        resources.setPluginPkgs(packages);
        return resources;
    }
}
