/*
 * Deletes plugin files from disk: either one version's unpack directory or the whole directory of
 * a package. Both go through a recursive delete that removes children before their parent.
 */
package com.norlelor.video.plugincenter.install;

import android.content.Context;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;
import com.norlelor.video.plugincenter.util.PluginConfig;

import java.io.File;

/**
 * Removes installed plugin files.
 */
public class PluginUninstall {
    private static final String TAG = "PluginUninstall";

    /**
     * Removes the installed version: its APK and unpacked files.
     */
    public static void deleteInstallerPackage(Context context, PluginLiteInfo info) {
        File dir = PluginConfig.getSinglePluginUnPackPath(context, info.packageName, info.pluginVersion);
        delete(dir);
        PluginDebugLog.installLog(TAG, "deleted " + dir);
    }

    /**
     * Removes everything stored for the package, all versions included.
     */
    public static void deletePluginData(Context context, String packageName) {
        delete(PluginConfig.getPluginUnpackPackagePath(context, packageName));
    }

    /**
     * Works depth first, because File.delete removes a directory only once it is empty. listFiles
     * returns null for a plain file or a missing path, so those fall through to a single delete.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
