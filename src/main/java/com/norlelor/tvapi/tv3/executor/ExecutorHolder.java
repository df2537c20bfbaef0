/*
 * One fixed pool of four daemon threads runs all async work; a fifth concurrent task waits in the
 * queue.
 */
package com.norlelor.tvapi.tv3.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Executor shared by every Api.callAsync.
 */
public final class ExecutorHolder {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named tvapi-1, tvapi-2 and so on; the atomic counter keeps the names
            // unique across threads.
            Thread thread = new Thread(r, "tvapi-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive when other threads end.
            thread.setDaemon(true);
            return thread;
        }
    });

    private ExecutorHolder() {
    }

    public static ExecutorService get() {
        return EXECUTOR;
    }
}
