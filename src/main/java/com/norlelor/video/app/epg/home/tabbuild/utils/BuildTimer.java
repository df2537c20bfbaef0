package com.norlelor.video.app.epg.home.tabbuild.utils;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Map;

public class BuildTimer {
    /**
     * Timing is recorded only in test APK builds; otherwise both mark methods do nothing.
     */
    public static boolean enabled = AppRuntimeEnv.get().isApkTest();

    private static final Map<String, Long> startTimes = new ArrayMap<>();

    /**
     * A second start with the same tag and action overwrites the first start time.
     */
    public static void markStart(String tag, String actionName){
        if(enabled) {
            startTimes.put(buildKey(tag, actionName), SystemClock.elapsedRealtime());
        }
    }

    public static void markEnd(String tag, String actionName){
        if(enabled) {
            String key = buildKey(tag, actionName);
            // Removing the entry means each start is logged at most once. An end without a
            // matching start logs nothing.
            Long startTime = startTimes.remove(key);
            if (startTime != null && startTime > 0) {
                LogUtils.d(key, " invoke-cost: ", SystemClock.elapsedRealtime() - startTime, " ms");
            }
        }
    }

    public static void clear(){
        startTimes.clear();
    }

    private static String buildKey(String tabData, String actionName){
        return tabData + "-" + actionName;
    }
}
