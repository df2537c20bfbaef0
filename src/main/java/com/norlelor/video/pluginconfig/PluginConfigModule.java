package com.norlelor.video.pluginconfig;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.module.plugincenter.api.IPluginConfig;

/**
 * Provide config info for plugin
 */
@Module(
        value = "pluginconfig",
        process = "MAIN",
        v2 = true,
        api = IPluginConfig.class)
public class PluginConfigModule extends BasepluginconfigModule {

    /**
     * Delegates to PluginLocalPolicy, so this module and direct callers apply the same rules.
     */
    @Override
    public boolean isSupportVersion(String pkgName, String version, String minSupportVersion) {
        return PluginLocalPolicy.isSupportVersion(pkgName, version, minSupportVersion);
    }

    @SingletonMethod(false)
    public static PluginConfigModule getInstance() {
        // The holder class is initialised on the first call. JVM class initialisation builds
        // exactly one instance, even with several threads.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PluginConfigModule INSTANCE = new PluginConfigModule();
    }

}
