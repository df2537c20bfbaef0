/*
 * Eager singleton that starts BootAdPreloadTask at most once per process.
 */
package com.norlelor.video.app.epg.ads.preload;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.utils.MemoryLevelInfo;

/**
 * Preloads the boot and giant-screen ad creatives once per process, except on low-memory or
 * reduced-mode devices.
 */
public class AdPreloader {
    private static final AdPreloader instance = new AdPreloader();
    /**
     * Volatile so isPreloaded sees the value set inside the synchronized preload from any thread.
     */
    private volatile boolean preloaded = false;

    public static AdPreloader getInstance() {
        return instance;
    }

    public boolean isPreloadEnabled() {
        return !MemoryLevelInfo.isLowPerformance() && !FunctionModeTool.isReducedMode();
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public synchronized void preload() {
        // When preloading is disabled the flag stays false, so a later call may still preload if
        // the memory or mode check then passes.
        if (!isPreloadEnabled() || preloaded) {
            LogUtils.d("ads/AdPreloader", "preload skipped, preloaded = ", preloaded);
            return;
        }
        // Set before the task starts and never reset, so a second call is skipped even if the task
        // fails.
        preloaded = true;
        new BootAdPreloadTask().startPreload();
    }
}
