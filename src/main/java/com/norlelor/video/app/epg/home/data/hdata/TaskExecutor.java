/*
 * A singleton that counts tasks: execute raises pending and enqueues the task, release lowers it,
 * and clear sets it to zero. Every change to pending happens under the instance's lock.
 */
package com.norlelor.video.app.epg.home.data.hdata;

import com.norlelor.video.job.JobScheduler;
import com.norlelor.video.job.JobTask;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Hands the home data tasks to the job scheduler and keeps count of those not yet finished. A
 * HomeDataTask calls release when its job ends; clear forgets the count when the home page exits.
 */
public class TaskExecutor {
    private static final String TAG = "home/TaskExecutor";
    private static final TaskExecutor instance = new TaskExecutor();

    private int pending = 0;

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(JobTask task) {
        synchronized (this) {
            pending++;
        }
        // Enqueued outside the lock, so a slow scheduler call does not block release or clear.
        JobScheduler.getInstance().enqueue(task);
    }

    /**
     * A repeated run of a task also releases, so the count never goes below zero.
     */
    public synchronized void release() {
        if (pending > 0) {
            // For example, two executes give 2, and three releases then give 1, 0 and 0.
            pending--;
        }
        LogUtils.d(TAG, "release, pending = ", pending);
    }

    public synchronized void clear() {
        LogUtils.d(TAG, "clear, pending = ", pending);
        pending = 0;
    }
}
