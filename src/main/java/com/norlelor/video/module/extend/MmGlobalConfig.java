package com.norlelor.video.module.extend;

/**
 * Process-wide switches, read wherever they are checked; setting one affects later reads only.
 */
public class MmGlobalConfig {
    /**
     * Defaults: debug, interception, implementation checks, proxies and auto-registration on;
     * module implementations off.
     */
    private static boolean sDebug = true;
    private static boolean sInterceptableEnabled = true;
    private static boolean sCheckImplementation = true;
    private static boolean sModuleImplEnabled = false;
    private static boolean sModuleProxyEnabled = true;
    private static boolean sAutoRegisterEnabled = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setInterceptableEnabled(boolean interceptableEnabled) {
        sInterceptableEnabled = interceptableEnabled;
    }

    public static boolean isInterceptableEnabled() {
        return sInterceptableEnabled;
    }

    public static boolean isCheckImplementation() {
        return sCheckImplementation;
    }

    public static void setCheckImplementation(boolean enabled) {
        sCheckImplementation = enabled;
    }

    public static boolean isModuleImplEnabled() {
        return sModuleImplEnabled;
    }

    public static void setModuleImplEnabled(boolean enabled) {
        sModuleImplEnabled = enabled;
    }

    public static boolean isModuleProxyEnabled() {
        return sModuleProxyEnabled;
    }

    public static void setModuleProxyEnabled(boolean sModuleProxyEnabled) {
        MmGlobalConfig.sModuleProxyEnabled = sModuleProxyEnabled;
    }

    public static boolean isAutoRegisterEnabled() {
        return sAutoRegisterEnabled;
    }

    public static void setAutoRegisterEnabled(boolean sAutoRegisterEnabled) {
        MmGlobalConfig.sAutoRegisterEnabled = sAutoRegisterEnabled;
    }

    /**
     * Returns the tag unchanged.
     */
    public static String getLoggerTag(String TAG) {
        return TAG;
    }
}
