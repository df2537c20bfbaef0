/*
 * Extends the platform's dex class loader with the package name of the plugin whose APK it loads,
 * so the loader that defined a class can report which plugin it belongs to.
 */
package com.norlelor.video.plugincenter.sdk.loader;

import dalvik.system.DexClassLoader;

/**
 * Loads the classes of one plugin APK; parent first, so the host's classes are shared.
 */
public class PluginClassLoader extends DexClassLoader {
    /**
     * Kept only for reporting; it does not change how classes are looked up.
     */
    private final String mPackageName;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath,
                             String packageName, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public String toString() {
        // For example, package "com.a" prints as "PluginClassLoader{com.a}".
        return "PluginClassLoader{" + mPackageName + "}";
    }
}
