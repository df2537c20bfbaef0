package com.norlelor.basecore.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lazily created, process-wide fixed pools, one thread per core, for network work and for IO work.
 */
public class ThreadPool {
    /**
     * Read once at class load. The network pool reads the core count again when it is created.
     */
    public static final int IOTHREADCOUNT = Runtime.getRuntime().availableProcessors();
    /**
     * volatile is needed for the double-checked locking below, so other threads never see a partly
     * built pool.
     */
    private static volatile ExecutorService sIOExecutor;
    private static volatile ExecutorService sNetworkExecutor;

    public static ExecutorService getNetworkExecutor() {
        if (sNetworkExecutor == null) {
            synchronized (ThreadPool.class) {
                if (sNetworkExecutor == null) {
                    sNetworkExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), new ThreadFactory() {
                        private final AtomicInteger mThreadCount = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            // Numbering starts at 1, giving thread names PPNETWORK#1, PPNETWORK#2,
                            // and so on.
                            int threadNumber = this.mThreadCount.getAndIncrement();
                            return new Thread(r, "PPNETWORK#" + threadNumber);
                        }
                    });
                }
            }
        }
        return sNetworkExecutor;
    }

    public static ExecutorService getIOExecutor() {
        if (sIOExecutor == null) {
            synchronized (ThreadPool.class) {
                if (sIOExecutor == null) {
                    sIOExecutor = Executors.newFixedThreadPool(IOTHREADCOUNT, new ThreadFactory() {
                        private final AtomicInteger mThreadCount = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            int i = this.mThreadCount.getAndIncrement();
                            return new Thread(r, "PPIO#" + i);
                        }
                    });
                }
            }
        }
        return sIOExecutor;
    }
}
