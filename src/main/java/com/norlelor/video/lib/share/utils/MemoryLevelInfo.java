/*
 * Ranks the device by its total memory and combines that with the isHighConfig flag into one
 * low-performance test. The memory figure is read from DeviceUtils on every call and is not
 * cached.
 */
package com.norlelor.video.lib.share.utils;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;

/**
 * How strong the device is: its memory level by total memory, and whether it counts as a low
 * performance device (little memory, or marked not high config by the function mode check).
 */
public class MemoryLevelInfo {
    /** 1 high config, 0 not (set by the function mode check), -1 not known yet. */
    public static int isHighConfig = -1;

    /**
     * Both thresholds are compared directly with what DeviceUtils.getTotalMemory returns.
     */
    private static final int LOW_MEMORY_MB = 1024;
    private static final int MIDDLE_MEMORY_MB = 2048;

    /** 1 under 1 GB of memory, 2 under 2 GB, else 3. */
    public static int getMemoryLevelDevice() {
        int total = DeviceUtils.getTotalMemory();
        // Example: 900 gives 1, 1024 gives 2 because it is not under 1024, 1536 gives 2, and 2048
        // or 4096 give 3.
        return total < LOW_MEMORY_MB ? 1 : total < MIDDLE_MEMORY_MB ? 2 : 3;
    }

    public static boolean isLowMemoryDevice() {
        return DeviceUtils.getTotalMemory() < LOW_MEMORY_MB;
    }

    public static boolean isLowPerformance() {
        // While isHighConfig is still -1 (not known), only the memory test decides; a value of 1
        // cannot clear a device that is low on memory.
        return isHighConfig == 0 || isLowMemoryDevice();
    }
}
