/*
 * Base of the two plugin contexts: each getter asks the PluginLoadedApk for its part and falls
 * back to the wrapped base context while that part is still null. The subclasses differ only in
 * getApplicationContext. The theme is the one part cached, and only once the plugin's resources
 * exist.
 */
package com.norlelor.video.plugincenter.sdk.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * The context a plugin's code runs in: the host's context with the plugin's resources, class
 * loader, package manager and theme. The plugin's parts are read when asked for, since the context
 * exists before they are built.
 */
public abstract class PluginContext extends ContextWrapper {
    protected final PluginLoadedApk mLoadedApk;
    private Resources.Theme mTheme;

    /**
     * With no base given, wraps the host context of the loaded APK.
     */
    public PluginContext(PluginLoadedApk loadedApk) {
        this(loadedApk, loadedApk.getHostContext());
    }

    public PluginContext(PluginLoadedApk loadedApk, Context base) {
        super(base);
        mLoadedApk = loadedApk;
    }

    @Override
    public Resources getResources() {
        Resources resources = mLoadedApk.getResources();
        return resources != null ? resources : super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        // Follows getResources, so assets and resources always come from the same source.
        return getResources().getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        ClassLoader classLoader = mLoadedApk.getClassLoader();
        return classLoader != null ? classLoader : super.getClassLoader();
    }

    @Override
    public PackageManager getPackageManager() {
        PackageManager packageManager = mLoadedApk.getPackageManager();
        return packageManager != null ? packageManager : super.getPackageManager();
    }

    @Override
    public Resources.Theme getTheme() {
        // Not cached while resources are missing, so an early call returns the base theme and a
        // later one picks up the plugin's; a null theme from the APK is asked for again next time.
        if (mTheme == null && mLoadedApk.getResources() != null) {
            mTheme = mLoadedApk.getTheme();
        }
        return mTheme != null ? mTheme : super.getTheme();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mLoadedApk.getPluginPackageName() + "}";
    }
}
