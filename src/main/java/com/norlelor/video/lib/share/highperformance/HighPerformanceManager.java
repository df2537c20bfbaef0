package com.norlelor.video.lib.share.highperformance;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.constants.CpuConfig;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.util.regex.Pattern;

public class HighPerformanceManager {
    /**
     * 是否是高性能的CPU
     */
    public static boolean isHighPerformanceCpu(String serialno) {
         if(LogUtils.mIsDebug){
            LogUtils.d("HighPerformanceManager", "cpu:"
                    + serialno);
        }
        // Each comma-separated entry is a regex that must match the whole serial number, since
        // Pattern.matches anchors both ends. Empty entries from ",," or a trailing comma are
        // skipped, and the first match wins.
        String[] cpuModels = CpuConfig.cpuModels.split(",");
        for (String cpu : cpuModels) {
            if (!TextUtils.isEmpty(cpu)) {
                // serialno must not be null here, or Pattern.matches throws.
                if (Pattern.matches(cpu, serialno)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 根据CPU型号保存巨幕广告高性能标志
     */
    public static void initGiantAdHighPerformanceCpu(Context context, String serialno) {
        LogUtils.d("HighPerformanceManager", "initGiantAdHighPerformanceCPU cpu:", serialno);
        // Same matching as isHighPerformanceCpu, but against the high-end list. A flag is always
        // written, so a miss overwrites an earlier true with false.
        String[] cpuModels = CpuConfig.highEndCpuModels.split(",");
        for (String cpu : cpuModels) {
            if (!TextUtils.isEmpty(cpu)) {
                if (Pattern.matches(cpu, serialno)) {
                    saveGiantAdHighPerformanceFlag(context, true);
                    return;
                }
            }
        }
        saveGiantAdHighPerformanceFlag(context, false);
    }

    public static void saveHighPerformanceFlag(Context context, boolean high) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("HighPerformanceManager", "high:" + high);
        }

        // Read back by isHighPerformance, which gives false if nothing was saved.
        AppPreference.get(context, "Performance").save("High", high);
    }

    public static boolean isHighPerformance(Context context) {
        return AppPreference.get(context, "Performance").getBoolean(
                "High", false);
    }

    public static void saveLowMemFlag(Context context, boolean low) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("HighPerformanceManager", "low:" + low);
        }
        AppPreference.get(context, "Performance").save("LowMem", low);
    }

    public static void saveReducedFlag(Context context, boolean reduced) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("HighPerformanceManager", "reduced:" + reduced);
        }

        AppPreference.get(context, "Performance").save("Reduced", reduced);
    }

    public static boolean isLowMem(Context context) {
        // A null context reads as not low-memory instead of touching preferences.
        return context != null ? AppPreference.get(context, "Performance")
                .getBoolean("LowMem", false) : false;
    }

    private static void saveGiantAdHighPerformanceFlag(Context context, boolean high) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("HighPerformanceManager", "saveGiantAdHighPerformanceFlag high:", high);
        }
        // Kept in its own preference file, apart from the "Performance" flags.
        AppPreference.get(context, "giantad_performance").save("GiantAdHigh", high);
    }

    public static boolean isGiantAdHighPerformance(Context context) {
        return AppPreference.get(context, "giantad_performance").getBoolean("GiantAdHigh", false);
    }

}
