package com.norlelor.video.lib.framework.core.cache2.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * desc: util for handling the tasks which had better be run in thread pool
 */
public final class CacheExecutors {

    /**
     * Two threads per pool; schedule delays are in milliseconds.
     */
    private static ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(2);
    private static ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void execute(Runnable runnable) {
        // Null tasks are silently ignored.
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    public static void schedule(Runnable runnable, long delay) {
        if (runnable != null) {
            scheduledExecutor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The static pools are never recreated, so after this they reject new tasks for the rest of
     * the process.
     */
    public static void shutdownAll() {
        scheduledExecutor.shutdown();
        executor.shutdown();
    }

}
