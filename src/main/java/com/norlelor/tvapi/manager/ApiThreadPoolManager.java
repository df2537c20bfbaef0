/*
 * Provides one shared thread pool for enqueued http calls.
 */
package com.norlelor.tvapi.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The threads http calls run on when enqueued.
 */
public final class ApiThreadPoolManager {
    /**
     * A cached pool starts a new thread whenever none is idle and ends threads that stay idle, so
     * it has no size cap.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tvapi-http-" + count.incrementAndGet());
            // Daemon threads don't keep the JVM alive for calls still running; names run
            // tvapi-http-1, tvapi-http-2, and so on.
            thread.setDaemon(true);
            return thread;
        }
    });

    private ApiThreadPoolManager() {
    }

    public static ExecutorService getThreadPool() {
        return POOL;
    }
}
