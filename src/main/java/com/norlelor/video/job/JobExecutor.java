package com.norlelor.video.job;

import android.support.annotation.NonNull;

/**
 * Runs workers and retries for the job system. scheduleRetry uses the task's urgency: 10 tries the
 * high queue first, and anything else tries the normal queue first.
 */
public interface JobExecutor {
    /**
     * Sends the task to the main thread with <b>FIFO</b> ordering.
     * @param command The runnable to send to the main thread
     */
    void postToMainThread(@NonNull Runnable command);

    /**
     * Sends the worker to a background executor chosen by its running thread and priority.
     * @param command The worker to run in the background
     */
    void executeOnBackground(@NonNull JobWorker command);

    /**
     * Posts the runnable to the background handler after delayInMillis.
     * @param runnable The runnable to post
     */
    void postDelayed(@NonNull Runnable runnable, long delayInMillis);

    /**
     * Runs a queued rejected worker after the given task has finished.
     */
    void scheduleRetry(JobTask task);
}
