/*
 * Answers package queries in a plugin process. Each lookup first asks the PluginManager for a
 * loaded plugin of that package and returns its parsed info. Otherwise the query goes to the
 * ApplicationPackageManager built on the host's own system binder, and for package info and
 * activities this also happens when the plugin has no entry. The constructor copies the host
 * manager's private mPM and mContext by reflection, so queries for other packages are answered as
 * for the host.
 */
package com.norlelor.video.plugincenter.sdk.internal;

import android.app.ApplicationPackageManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;

import com.norlelor.video.plugincenter.sdk.PluginManager;

import java.lang.reflect.Field;

/**
 * The package manager of plugins in a plugin process: the packages of loaded plugins are answered
 * from their parsed package info, all others by the system.
 */
public class PluginPackageManager extends ApplicationPackageManager {
    private final PluginManager mPluginManager;

    public PluginPackageManager(Context hostContext, PluginManager pluginManager) {
        // The host's own context and system binder. The context's class is not public, so it is
        // set after construction, which only stores both.
        super(null, (IPackageManager) readField(hostContext.getPackageManager(), "mPM"));
        writeField(this, "mContext", readField(hostContext.getPackageManager(), "mContext"));
        mPluginManager = pluginManager;
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags) throws NameNotFoundException {
        PluginLoadedApk plugin = mPluginManager.getLoadedPlugin(packageName);
        if (plugin != null && plugin.getPackageInfo() != null) {
            // Flags are ignored for a loaded plugin: the same stored PackageInfo comes back
            // whatever was asked.
            return plugin.getPackageInfo();
        }
        return super.getPackageInfo(packageName, flags);
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws NameNotFoundException {
        PluginLoadedApk plugin = mPluginManager.getLoadedPlugin(packageName);
        if (plugin != null) {
            // Returns the application info of the parsed plugin whatever the flags.
            return plugin.getPluginPackageInfo().getApplicationInfo();
        }
        return super.getApplicationInfo(packageName, flags);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName component, int flags) throws NameNotFoundException {
        PluginLoadedApk plugin = mPluginManager.getLoadedPlugin(component.getPackageName());
        if (plugin != null) {
            // Looked up by class name within the plugin; an activity the plugin does not declare
            // goes on to the system, which throws NameNotFoundException if it knows none either.
            ActivityInfo info = plugin.getPluginPackageInfo().getActivityInfo(component.getClassName());
            if (info != null) {
                return info;
            }
        }
        return super.getActivityInfo(component, flags);
    }

    /**
     * Reflection failures become IllegalStateException, so a platform without these fields fails
     * at construction.
     */
    private static Object readField(Object object, String name) {
        try {
            return field(object, name).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeField(Object object, String name, Object value) {
        try {
            field(object, name).set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Searches the runtime class and then each superclass, since the field may be declared on a
     * parent; the first match wins and is made accessible.
     */
    private static Field field(Object object, String name) {
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalStateException("no field " + name);
    }
}
