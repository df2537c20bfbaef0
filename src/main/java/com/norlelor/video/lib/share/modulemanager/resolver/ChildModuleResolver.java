package com.norlelor.video.lib.share.modulemanager.resolver;

import android.text.TextUtils;

public class ChildModuleResolver {

    private static final ChildModuleResolver instance = new ChildModuleResolver();

    private ChildModuleResolver() {

    }

    public static ChildModuleResolver getInstance() {
        return instance;
    }

    public String getPluginPackage(String module) {
        return PluginRegistry.getInstance().childModuleToPackage.get(module);
    }

    /**
     * True when the module belongs to no child plugin, e.g. "Setting". For a child module like
     * "AlbumList", true only once its package is loaded.
     */
    public boolean isPluginAvailable(String module) {
        String packageName = PluginRegistry.getInstance().childModuleToPackage.get(module);
        return (TextUtils.isEmpty(packageName) || SharedPluginResolver.getInstance().isInstalled(packageName));
    }

}
