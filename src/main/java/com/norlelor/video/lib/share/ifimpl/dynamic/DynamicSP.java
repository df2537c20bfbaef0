package com.norlelor.video.lib.share.ifimpl.dynamic;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * Singleton over the "dynamic_appstart" preference file. It holds values copied from DynamicResult
 * plus the E4 group strings.
 */
public class DynamicSP {
    private AppPreference appPreference;

    private DynamicSP() {
        String filePath = "dynamic_appstart";
        appPreference = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), filePath);
    }

    public static DynamicSP getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The instance is created on the first getInstance call, and class loading makes that creation
     * thread-safe. The application context from AppRuntimeEnv must already be available at that
     * point.
     */
    private static class SingletonHolder {
        private static DynamicSP INSTANCE = new DynamicSP();
    }

    /**
     * The keys written here must match the ones the getters below read.
     */
    public void saveMonitorConfig(DynamicResult data) {
        appPreference.save("enableANRMonitor", data.isEnableANRMonitor());
        appPreference.save("enableFpsMonitor", data.isEnableFpsMonitor());
        appPreference.save("enableFrameFrozenMonitor", data.isEnableFrameFrozenMonitor());
        appPreference.save("enableMemoryMonitor", data.isEnableMemoryMonitor());

        appPreference.save("ashmemForImage", data.isAshmenForImage());
        appPreference.save("enableDebugLevelLog", data.isEnableDebugLevelLog());
        // The cache size comes from FunctionModeTool, not from data.
        appPreference.save("DATA_MEMORY_CACHE_SIZE", FunctionModeTool.get().getDataMemoryCacheSize());
    }

    public boolean isEnableANRMonitor() {
        return appPreference.getBoolean("enableANRMonitor", false);
    }

    public boolean isEnableFpsMonitor() {
        return appPreference.getBoolean("enableFpsMonitor", false);
    }

    public boolean isEnableFrameFrozenMonitor() {
        return appPreference.getBoolean("enableFrameFrozenMonitor", false);
    }

    public boolean isEnableMemoryMonitor() {
        return appPreference.getBoolean("enableMemoryMonitor", false);
    }

    public boolean isAshmemForImage() {
        // Before the first saveMonitorConfig this reads false, although the funcs default for
        // "ashmemForImage" is true.
        return appPreference.getBoolean("ashmemForImage", false);
    }
    public boolean isEnableDebugLevelLog() {
        return appPreference.getBoolean("enableDebugLevelLog", false);
    }
    public int getDataMemoryCacheSize() {
        // Returns Integer.MAX_VALUE until a size has been saved.
        return appPreference.getInt("DATA_MEMORY_CACHE_SIZE", Integer.MAX_VALUE);
    }

    /**
     * Stored as given. The getter returns "" when nothing was saved.
     */
    public void saveE4PageGroup(String value) {
        appPreference.save("e4pagegroup", value);
    }

    public String getE4PageGroup() {
        return appPreference.get("e4pagegroup","");
    }

    public void saveE4RecCardGroup(String value) {
        appPreference.save("e4reccardgroup", value);
    }

    public String getE4RecCardGroup() {
        return appPreference.get("e4reccardgroup","");
    }
}
