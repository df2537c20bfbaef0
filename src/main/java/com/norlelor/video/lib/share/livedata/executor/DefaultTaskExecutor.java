package com.norlelor.video.lib.share.livedata.executor;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultTaskExecutor extends TaskExecutor {

    private final Object lock = new Object();
    /**
     * Disk IO work shares two fixed threads; a third task queues until one of them is free.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(2);

    @Nullable
    private volatile Handler mainHandler;

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        threadPool.execute(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        // The main-looper Handler is made once, lazily, under lock; volatile lets later calls skip
        // the lock.
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        // True only on the thread that owns the main looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
