/*
 * One process-wide object that forwards installs, uninstalls and package queries to
 * PluginPackageInfoManager, using the application context. The second getPluginPackageInfo
 * refreshes the info's APK path first and parses the package from that file.
 */
package com.norlelor.video.plugincenter.install.pm;

import android.content.Context;

import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;
import com.norlelor.video.plugincenter.install.IInstallCallBack;
import com.norlelor.video.plugincenter.install.IUninstallCallBack;

import java.io.File;
import java.util.List;

/**
 * The plugin package manager as seen by the plugin centre and the runtime: installs, uninstalls
 * and the parsed packages of installed plugins.
 */
public class PluginPackageManagerNative {
    /**
     * volatile for double-checked locking; the first caller's context is the one kept, and later
     * contexts are ignored.
     */
    private static volatile PluginPackageManagerNative sInstance;

    private final Context mContext;

    private PluginPackageManagerNative(Context context) {
        // Falls back to the given context when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PluginPackageManagerNative getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginPackageManagerNative.class) {
                if (sInstance == null) {
                    sInstance = new PluginPackageManagerNative(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up on every call rather than stored.
     */
    private PluginPackageInfoManager manager() {
        return PluginPackageInfoManager.getInstance(mContext);
    }

    public void install(PluginLiteInfo info, IInstallCallBack callBack) {
        manager().install(info, callBack);
    }

    public void uninstall(PluginLiteInfo info, IUninstallCallBack callBack) {
        manager().deletePackage(info, callBack);
    }

    public List<PluginLiteInfo> getInstalledApps() {
        return manager().getInstalledApps();
    }

    public PluginPackageInfo getPluginPackageInfo(String packageName) {
        return manager().getPluginPackageInfo(packageName);
    }

    public PluginPackageInfo getPluginPackageInfo(Context context, PluginLiteInfo info) {
        // The APK path is refreshed before it is read. A null info, or an info still without a
        // path afterwards, gives null.
        PluginPackageInfoManager.updateSrcApkPath(context, info);
        if (info == null || info.srcApkPath == null) {
            return null;
        }
        return manager().getPluginPackageInfo(new File(info.srcApkPath), info.packageName, info.pluginVersion);
    }
}
