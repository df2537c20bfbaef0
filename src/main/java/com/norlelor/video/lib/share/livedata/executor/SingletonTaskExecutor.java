package com.norlelor.video.lib.share.livedata.executor;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Process-wide TaskExecutor that forwards every call to a delegate, which starts as a
 * DefaultTaskExecutor.
 */
public class SingletonTaskExecutor extends TaskExecutor {

    private static volatile SingletonTaskExecutor instance;
    @NonNull
    private static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().postToMainThread(command);
        }
    };

    @NonNull
    private static final Executor diskIoExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().executeOnDiskIO(command);
        }
    };

    @NonNull
    private TaskExecutor defaultTaskExecutor = new DefaultTaskExecutor();

    @NonNull
    private  TaskExecutor delegate = defaultTaskExecutor;

    private SingletonTaskExecutor() {

    }

    /**
     * Lazy double-checked init; volatile on instance lets the unlocked first check see a fully
     * built object.
     */
    @NonNull
    public static SingletonTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (SingletonTaskExecutor.class) {
            if (instance == null) {
                instance = new SingletonTaskExecutor();
            }
        }
        return instance;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }
}
