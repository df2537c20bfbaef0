package com.norlelor.video.app.epg;

import com.norlelor.video.app.epg.startup.StartUpCostInfoProvider;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;

public class StartupTimeStats {
    public static long getTotalStartupCost() {
        // All three values must use the same clock and unit. If the life start is later than the
        // sum, the total comes out negative.
        return StartUpCostInfoProvider.mApplicationCostTime + StartUpCostInfoProvider.mHomeBuildCompletedTime - DeviceUtils.getLifeStartTime();
    }

    public static long getApplicationCostTime() {
        return StartUpCostInfoProvider.mApplicationCostTime;
    }

    public static long getDefaultCostTime() {
        return 0;
    }

    public static long getCopyCertCost() {
        return StartUpCostInfoProvider.CopyCertCost;
    }
}
