package com.norlelor.video.lib.framework.core.bus.executor;

import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorFactory {

    /**
     * Each executor has its own counter, so thread names start at 1 per pool, e.g.
     * ExtendDataBus#SinglePool#1.
     */
    public static ExecutorService newSingleThreadExecutor() {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            final AtomicInteger threadCounter = new AtomicInteger(0);

            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable, "ExtendDataBus#SinglePool#" + threadCounter.incrementAndGet());
            }
        });
    }

    /**
     * The cached pool makes threads on demand and reuses idle ones, so the name number counts
     * threads created, not threads alive.
     */
    public static ExecutorService newCachedThreadExecutor() {
        return Executors.newCachedThreadPool(new ThreadFactory() {
            final AtomicInteger threadCounter = new AtomicInteger(0);

            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable, "ExtendDataBus#CachedPool#" + threadCounter.incrementAndGet());
            }
        });
    }
}
