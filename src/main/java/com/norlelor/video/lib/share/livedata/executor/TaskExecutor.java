package com.norlelor.video.lib.share.livedata.executor;

import android.support.annotation.NonNull;

/**
 * Contract for running work in the background, posting back to the main thread and telling which
 * thread is current.
 */
public abstract class TaskExecutor {


    public abstract void executeOnDiskIO(@NonNull Runnable runnable);

    public abstract void postToMainThread(@NonNull  Runnable runnable);

    public abstract boolean isMainThread();
}
