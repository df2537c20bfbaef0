package com.norlelor.video.app.albumdetail.data.loader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loaders share one static pool, so every detail page in the process competes for the same threads
 * and the same 64-slot queue.
 */
public abstract class DetailAlbumLoader {
    public enum LoadType {
        FULLLOAD_QUICK, FULLLOAD_NORMAL, NO_CREATE_PLAYER, RESUME_LOAD, SWITCH_LOAD, TOTAL_SWITCH_LOAD, TINY_BUY_SUCCESS
    }

    private static final int CORE_POOL_SIZE;
    private static final ThreadFactory THREAD_FACTORY;
    public static final ThreadPoolExecutor EXECUTOR;
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE;
    private static final int MAX_POOL_SIZE;
    private static final int CPU_COUNT;

    static {
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // The core size is the CPU count minus one, kept between 2 and 4. For example, 8 CPUs give
        // 4 and 2 CPUs give 2.
        CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
        // For example, 4 CPUs give up to 9 threads. Threads beyond the core size start only once
        // the 64-slot queue is full.
        MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
        THREAD_FACTORY = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "DetailLoader#" + threadNumber.getAndIncrement());
            }
        };
        POOL_WORK_QUEUE = new LinkedBlockingQueue<>(64);
        EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                30L, TimeUnit.SECONDS,
                POOL_WORK_QUEUE, THREAD_FACTORY);
        // Core threads also stop after 30 idle seconds, so the pool can shrink to zero between
        // pages.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }
}
