/*
 * Holds home-page loading settings: a fixed one-minute wait before the plugin upgrade check, and
 * the low-performance switch taken from FunctionModeHelper.
 */
package com.norlelor.video.lib.share.common.configs;

import com.norlelor.video.lib.share.functionoptim.cloudconfig.tool.FunctionModeHelper;

/**
 * Settings of the home page's data loading.
 */
public class HomeDataConfig {

    /** How long after start the plugin upgrade check waits, in ms. */
    public static final long PLUGIN_UPGRADE_DELAY = 60 * 1000L;

    /** A device running in low-performance mode loads less at start. */
    public static boolean isLowPerformanceDevice() {
        return FunctionModeHelper.isLowPerformance();
    }
}
