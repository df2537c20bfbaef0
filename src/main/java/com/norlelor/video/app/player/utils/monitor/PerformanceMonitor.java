/*
 * Samples the runtime's heap once a second on the main looper. It logs used and maximum memory in
 * kilobytes until stopped.
 */
package com.norlelor.video.app.player.utils.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Logs the app's memory use once a second while started (MonitorService runs it).
 */
public class PerformanceMonitor {
    private static final String TAG = "PerformanceMonitor";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            Runtime runtime = Runtime.getRuntime();
            // Used memory is total minus free. For 65536 KB total and 16384 KB free, this logs
            // 49152 KB.
            long used = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
            LogUtils.d(TAG, "memory used: ", used, "KB of ", runtime.maxMemory() / 1024, "KB");
            // The runnable posts itself again, so sampling continues until stop removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public PerformanceMonitor(Context context) {
    }

    public void start() {
        // Removing first keeps a repeated start from running two sampling loops.
        handler.removeCallbacks(sample);
        handler.post(sample);
    }

    public void stop() {
        handler.removeCallbacks(sample);
    }
}
