package com.norlelor.video.plugincenter.util;

import android.content.Context;

import com.norlelor.basecore.utils.FileUtils;
import com.norlelor.basecore.utils.PluginEnv;

import java.io.File;

public class PluginConfig {
    public static final String DOWNLOAD_ROOT_DIR = "plugin_patch";
    public static final String UNPACK_ROOT_DIR = "plugin_app";

    /**
     * plugin_patch 下载根目录, 不存在时创建
     */
    public static File getDownloadPluginAppRootPath(Context context) {
        // getDir normally creates the directory already. mkdirs is a fallback, and its result is
        // not checked.
        File downloadDir = context.getDir(DOWNLOAD_ROOT_DIR, Context.MODE_PRIVATE);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    /**
     * plugin_app 解压根目录, 不存在时创建
     */
    public static File getPluginUnPackRootPath(Context context) {
        File unpackDir = context.getDir(UNPACK_ROOT_DIR, Context.MODE_PRIVATE);
        if (!unpackDir.exists()) {
            unpackDir.mkdirs();
        }
        // Permissions are reapplied on every call, including when the directory already exists.
        FileUtils.giveAllPermission(unpackDir);
        return unpackDir;
    }

    /**
     * plugin_app/包名, 用于解压文件
     */

    public static File getPluginUnpackPackagePath(Context context, String packageName) {
        File packageDir = new File(getPluginUnPackRootPath(context), packageName);
        if (!packageDir.exists()) {
            packageDir.mkdirs();
        }
        FileUtils.giveAllPermission(packageDir);
        return packageDir;
    }

    /**
     * plugin_app/包名/版本号, 用于保存插件解压后的文件
     */
    public static File getSinglePluginUnPackPath(Context context, String packageName, String version) {
        File singlePluginDir = new File(getPluginUnpackPackagePath(context, packageName), version);
        if (!singlePluginDir.exists()) {
            singlePluginDir.mkdirs();
        }
        FileUtils.giveAllPermission(singlePluginDir);
        return singlePluginDir;
    }

    /**
     * plugin_app/包名/版本号/opt_lib
     */
    public static File getSinglePluginUnPackNativePath(Context context, String packageName, String version) {
        // Unlike its parent directories, opt_lib is not created here.
        return new File(getSinglePluginUnPackPath(context, packageName, version), "opt_lib");
    }


    /**
     * plugin_patch目录下 full save plugin的路径
     */
    public static String getFullSavePluginPath(String packageName, String version) {
        // The download path ends with a separator. For example, package com.a and version 1.2 give
        // "<download root>/com.a.1.2.apk".
        return new StringBuilder()
                .append(getPluginDownloadPath())
                .append(packageName).append(".").append(version).append(".apk")
                .toString();
    }

    public static String getPluginDownloadPath() {
        return new StringBuilder()
                .append(getDownloadPluginAppRootPath(PluginEnv.getApplicationContext()).getAbsolutePath())
                .append(File.separator).toString();
    }

    /**
     * Relative path, for example "pluginapp/com.a.json" for package com.a.
     */
    public static String getBuildInPlugin(String packageName) {
        return "pluginapp/" + packageName + ".json";
    }
}
