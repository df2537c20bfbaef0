package com.norlelor.video.lib.share.functionoptim;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.data.OptimItemDefaultValue;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.tool.ConfigDataProvider;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.tool.FunctionModeHelper;
import com.norlelor.video.lib.share.functionoptim.mode.common.CommonOptimMode;
import com.norlelor.video.lib.share.functionoptim.mode.lowperformance.LowPerformanceOptimMode;
import com.norlelor.video.lib.share.functionoptim.mode.reduced.ReducedOptimMode;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.norlelor.video.lib.share.utils.MemoryLevelInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Chooses the device's optimisation mode once and caches each mode check, so repeated queries skip
 * the config lookups.
 */
public class FunctionModeTool {
    private static Map<String, Boolean> modeCheckCache = new HashMap();
    private static FunctionModeInterface modeInstance = null;

    /**
     * Drops the map entirely; checkMode() recreates it on next use, so every mode is checked again
     * afterwards.
     */
    private static void clearModeCache() {
        modeCheckCache.clear();
        modeCheckCache = null;
    }

    public static FunctionModeInterface get() {
        // Double-checked so only the first caller builds the mode. The lock is on the interface
        // class.
        if (modeInstance == null) {
            synchronized (FunctionModeInterface.class) {
                if (modeInstance == null) {
                    // The order sets priority. A device that is both reduced and low performance
                    // gets the reduced mode, and common is the fallback.
                    if (isReducedMode()) {
                        modeInstance = ReducedOptimMode.getInstance();
                    } else if (isLowPerformanceMode()) {
                        modeInstance = LowPerformanceOptimMode.getInstance();
                    } else {
                        modeInstance = CommonOptimMode.getInstance();
                    }
                }
            }
        }
        return modeInstance;
    }

    public static boolean isReducedMode() {
        boolean enable = checkMode("reducedMode");
        LogUtils.d("FunctionModeTool", "isReducedMode():" + enable);
        return enable;
    }

    public static boolean isLowPerformanceMode() {
        boolean enable = checkMode("lowPerformanceMode");
        LogUtils.d("FunctionModeTool", "isLowPerformanceMode():" + enable);
        return enable;
    }

    public static boolean isReducedModeWithoutCfg() {
        return FunctionModeHelper.isApkReduceMode() || FunctionModeHelper.isReducedVersion();
    }

    public static boolean isLowPerformanceModeWithoutCfg() {
        return MemoryLevelInfo.isLowMemoryDevice() || FunctionModeHelper.isLowMemoryForced() || FunctionModeHelper.isForceLowPerformance();
    }

    // Results are cached per mode key until clearFunctionModeData() is called
    public static boolean checkMode(String keyMode) {
        if (modeCheckCache == null) {
            modeCheckCache = new HashMap();
        }
        if (modeCheckCache.get(keyMode) != null) {
            return modeCheckCache.get(keyMode).booleanValue();
        }
        boolean enable = false;
        // Any other key matches neither branch and is cached as false.
        if ("reducedMode".equals(keyMode)) {
            // Build flags alone, or the reduced config list alone, are enough to turn reduced mode
            // on.
            if (isReducedModeWithoutCfg() || FunctionModeHelper.isInReducedConfigList()) {
                enable = true;
            }
        } else if ("lowPerformanceMode".equals(keyMode)) {
            if (MemoryLevelInfo.isLowPerformance()) {
                enable = true;
            } else {
                enable = false;
            }
        }
        Object[] logArgs = new Object[5];
        logArgs[0] = "check ";
        logArgs[1] = keyMode;
        logArgs[2] = " mode, ";
        logArgs[3] = "result:";
        logArgs[4] = Boolean.valueOf(enable);
        LogUtils.i("FunctionModeTool", logArgs);
        modeCheckCache.put(keyMode, Boolean.valueOf(enable));
        return enable;
    }

    public static String getModeTag() {
        String tag;
        // High performance overrides the tag. Otherwise the tag follows TAG, which only the chosen
        // mode's getInstance() sets, so it is only meaningful after get() has run.
        if (HighPerformanceManager.isHighPerformance(AppRuntimeEnv.get().getApplicationContext())) {
            tag = "highPerformanceMode".toLowerCase();
        } else {
            // Derived from the active mode's tag, e.g. "CommonOptimFuncs" -> "commonmode"
            tag = BaseOptimFunctionMode.TAG.replace("OptimFuncs", "mode").toLowerCase();
        }
        LogUtils.i("FunctionModeTool", "getModeTag:" + tag);
        return tag;
    }

    public static void clearFunctionModeData() {
        LogUtils.d("FunctionModeTool", "clearData()");
        // Caches and config flags are reset before the instance is released, so the next get()
        // re-runs every check against fresh data.
        clearModeCache();
        FunctionModeHelper.resetConfigFlags();
        ConfigDataProvider.clearExcludedFields();
        OptimItemDefaultValue.clearData();
        if (modeInstance != null) {
            modeInstance.clearFunctionModel();
            modeInstance = null;
        }
    }
}
