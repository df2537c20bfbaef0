/*
 * Holds one process-wide cached thread pool for background work, plus a check for the main thread.
 * The pool makes threads on demand and reuses idle ones.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {

    /**
     * The factory's own counter names threads ThreadUtils#1, #2 and so on, starting at 1.
     */
    private static final ExecutorService sThreadPool = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ThreadUtils#" + mCount.getAndIncrement());
        }
    });

    /**
     * Runs the task on the shared pool.
     */
    public static void execute(Runnable runnable) {
        sThreadPool.execute(runnable);
    }

    public static ExecutorService getThreadPool() {
        return sThreadPool;
    }

    public static boolean isUIThread() {
        // Compares looper identity, so a worker thread without a looper gets null and the answer
        // is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
