package com.norlelor.video.app.epg.init.task;

import android.os.SystemClock;

import com.norlelor.video.app.epg.utils.CpuAndGpuInfo;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.norlelor.video.lib.share.utils.MemoryLevelInfo;

/**
 * Startup job that stores the low-memory, reduced-mode and high-performance flags through
 * HighPerformanceManager.
 */
public class HighPerformanceTask extends WorkJob
{

    public HighPerformanceTask()
    {
    }

    @Override
    public void doWork()
    {
        long startTime = SystemClock.elapsedRealtime();
        // The low-memory and reduced flags are saved before the branch, so both are stored on
        // every run.
        HighPerformanceManager.saveLowMemFlag(AppRuntimeEnv.get().getApplicationContext(), MemoryLevelInfo.isLowPerformance());
        HighPerformanceManager.saveReducedFlag(AppRuntimeEnv.get().getApplicationContext(), FunctionModeTool.isReducedMode());
        // A low-memory or reduced-mode device is always saved as not high-performance, and its CPU
        // name is never read.
        if (MemoryLevelInfo.isLowPerformance() || FunctionModeTool.isReducedMode())
        {
            LogUtils.d("HighPerformanceTask", new Object[] {
                "HighPerformanceTask(if lowmemory or reduced) cost time ", Long.valueOf(SystemClock.elapsedRealtime() - startTime), "ms"
            });
            HighPerformanceManager.saveHighPerformanceFlag(AppRuntimeEnv.get().getApplicationContext(), false);
            return;
        } else
        {
            boolean flag = HighPerformanceManager.isHighPerformanceCpu(CpuAndGpuInfo.getCpuName());
            // Only reached on the normal path, so reduced or low-memory devices skip this
            // CPU-based setup.
            HighPerformanceManager.initGiantAdHighPerformanceCpu(AppRuntimeEnv.get().getApplicationContext(), CpuAndGpuInfo.getCpuName());
            HighPerformanceManager.saveHighPerformanceFlag(AppRuntimeEnv.get().getApplicationContext(), flag);
            LogUtils.d("HighPerformanceTask", new Object[] {
                "HighPerformanceTask cost time ", Long.valueOf(SystemClock.elapsedRealtime() - startTime), "ms"
            });
            return;
        }
    }
}
