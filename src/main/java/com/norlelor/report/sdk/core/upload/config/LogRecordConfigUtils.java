package com.norlelor.report.sdk.core.upload.config;

/**
 * Shared holder; a default GlobalConfig is served until setGlobalConfig replaces it.
 */
public class LogRecordConfigUtils {

    private static GlobalConfig globalConfig = new GlobalConfig();

    public static void setGlobalConfig(GlobalConfig globalConfig) {
        LogRecordConfigUtils.globalConfig = globalConfig;
    }

    public static GlobalConfig getGlobalConfig() {
        return globalConfig;
    }
}
