/*
 * Base of thread-switching interceptors: subclasses override checkOnThread, runOnThread and
 * cancelRunnable. The thread checks compare the current looper with the main looper.
 */
package com.norlelor.video.module.extend.rx;

import android.os.Looper;
import android.support.annotation.NonNull;

/**
 * An interceptor that moves work to a thread. The token given with a runnable cancels it.
 */
public abstract class BaseThreadObservable<T> extends InterceptObservable<T, T> {

    /**
     * Whether the work may run right here; by default it is always posted.
     */
    public boolean checkOnThread() {
        return false;
    }

    /**
     * Runs the work right here; subclasses post it to their thread.
     */
    public void runOnThread(@NonNull Runnable runnable, Object token) {
        runnable.run();
    }

    /**
     * Does nothing by default, because the default runOnThread has already run the work by the
     * time a token could be cancelled.
     */
    public void cancelRunnable(Object token) {
    }

    public boolean isMainThread() {
        // A thread without a looper gets null here, so it counts as an async thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public boolean isAsyncThread() {
        return !isMainThread();
    }
}
