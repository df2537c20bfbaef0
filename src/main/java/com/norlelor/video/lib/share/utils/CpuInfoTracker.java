/*
 * Samples the aggregate "cpu" line of /proc/stat on a background HandlerThread every interval.
 * Each sample is compared with the one before to get the busy share, which is logged and kept for
 * getLastUsage. start creates the thread when needed and restarts the loop. stop quits the thread
 * and forgets the last sample.
 */
package com.norlelor.video.lib.share.utils;

import android.os.Handler;
import android.os.HandlerThread;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Logs the device's CPU use every interval while started (from /proc/stat), for looking at
 * slow starts in the logs. Does nothing where /proc/stat can't be read.
 */
public final class CpuInfoTracker {
    private static final String TAG = "CpuInfoTracker";
    private static final CpuInfoTracker INSTANCE = new CpuInfoTracker();

    /**
     * Null while stopped; the sample runnable reposts itself only while it is set.
     */
    private Handler handler;
    private long intervalMs;
    /**
     * -1 means no earlier sample, so the first reading is only stored and not logged.
     */
    private long lastTotal = -1;
    private long lastIdle = -1;
    /**
     * Volatile because it is written on the sampler thread and read from any caller.
     */
    private volatile float lastUsage = -1f;

    private CpuInfoTracker() {
    }

    public static CpuInfoTracker getInstance() {
        return INSTANCE;
    }

    /** Starts logging every intervalMs (restarts with the new interval when running). */
    public synchronized void start(long intervalMs) {
        // Intervals under a second are raised to 1000 ms: 200 becomes 1000.
        this.intervalMs = Math.max(1000L, intervalMs);
        // After a stop the handler is null, so the next start makes a new thread.
        if (handler == null) {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        // Drops the pending sample so a restart does not run two loops.
        handler.removeCallbacksAndMessages(null);
        handler.post(sample);
    }

    public synchronized void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Ends the thread; the runnable then finds a null handler and stops reposting.
            handler.getLooper().quit();
            handler = null;
        }
        // Forgets the last sample so the first one after a restart is not compared with stale
        // counts.
        lastTotal = -1;
        lastIdle = -1;
    }

    /** The last measured CPU use (0..1), -1 when none yet. */
    public float getLastUsage() {
        return lastUsage;
    }

    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            long[] t = readStat();
            if (t != null) {
                // Busy share is 1 minus the idle delta over the total delta. Total 1000→1200 with
                // idle 800→950 gives 1 - 150/200 = 0.25, logged as 25%. A total that did not grow
                // is skipped, avoiding division by zero.
                if (lastTotal >= 0 && t[0] > lastTotal) {
                    lastUsage = 1f - (t[1] - lastIdle) / (float) (t[0] - lastTotal);
                    LogUtils.i(TAG, "cpu usage ", Math.round(lastUsage * 100), "%");
                }
                lastTotal = t[0];
                lastIdle = t[1];
            }
            // Read once into a local so a stop between the check and the post cannot cause a null
            // dereference.
            Handler h = handler;
            if (h != null) {
                h.postDelayed(this, intervalMs);
            }
        }
    };

    /** {total, idle} jiffies of the "cpu" line, null when not readable. */
    private static long[] readStat() {
        BufferedReader r = null;
        try {
            r = new BufferedReader(new FileReader("/proc/stat"));
            String line = r.readLine();
            if (line == null || !line.startsWith("cpu ")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            long total = 0;
            // Sums every numeric column after the "cpu" label to get the total time.
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            // In /proc/stat the fifth field, after user, nice and system, is idle time.
            long idle = parts.length > 4 ? Long.parseLong(parts[4]) : 0;
            return new long[]{total, idle};
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException ignored) {
                    // closing
                }
            }
        }
    }
}
