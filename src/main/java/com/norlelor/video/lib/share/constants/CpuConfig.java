package com.norlelor.video.lib.share.constants;

/**
 * 以逗号分隔的cpu型号列表
 */
public class CpuConfig {
    /**
     * Comma-separated with no spaces around commas; every high-end entry also appears here.
     */
    public static String cpuModels = "ARM Cortex-A53,ARM Cortex-A72,ARM Cortex-A73,ARM Cortex-A17";

    public static String highEndCpuModels = "ARM Cortex-A72,ARM Cortex-A73,ARM Cortex-A17";
}
