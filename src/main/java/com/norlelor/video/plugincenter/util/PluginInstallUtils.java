/*
 * Holds what installing a plugin leaves for loading it: an in-memory map of parsed package info
 * keyed by package and version, and a private preferences file recording, per package, which
 * version's native libraries are unpacked. The map lives only as long as the process, while the
 * preferences survive restarts.
 */
package com.norlelor.video.plugincenter.util;

import android.content.Context;

import com.norlelor.video.plugincenter.install.pm.PluginPackageInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the installer leaves for the loader: the package info parsed at install time, and the
 * record of which plugin version's native libraries are unpacked.
 */
public class PluginInstallUtils {
    static final String SO_VERSION_SP = "plugin_so_version";

    /**
     * The key joins package and version with "_": "com.a" at "1.2" becomes "com.a_1.2". Being a
     * ConcurrentHashMap, it takes no null info.
     */
    private static final Map<String, PluginPackageInfo> sPackageInfos = new ConcurrentHashMap<>();

    public static void putPackageInfo(String packageName, String version, PluginPackageInfo info) {
        sPackageInfos.put(packageName + "_" + version, info);
    }

    /**
     * The info parsed when the plugin version was installed in this process, or null.
     */
    public static PluginPackageInfo getPackageInfo(String packageName, String version) {
        return sPackageInfos.get(packageName + "_" + version);
    }

    /**
     * Forgets which native libraries are unpacked, so the next install unpacks them again.
     */
    public static void clearSoVersion(Context context) {
        // Removes the recorded version of every package at once, not only of one.
        context.getSharedPreferences(SO_VERSION_SP, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static String getSoVersion(Context context, String packageName) {
        // "" when no version has been recorded for the package.
        return context.getSharedPreferences(SO_VERSION_SP, Context.MODE_PRIVATE).getString(packageName, "");
    }

    public static void saveSoVersion(Context context, String packageName, String version) {
        // Written with apply, so the value is visible to later reads in this process at once and
        // reaches disk in the background.
        context.getSharedPreferences(SO_VERSION_SP, Context.MODE_PRIVATE).edit().putString(packageName, version).apply();
    }
}
