/*
 * Abstract scheduling front whose instance comes from JobManager.getOrCreate; subclasses supply
 * enqueue, enqueueAll and execute.
 */
package com.norlelor.video.job;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Entry point for scheduling tasks: enqueue honours delays and dependencies, execute runs a task
 * at once.
 */
public abstract class JobScheduler {

    public static JobScheduler getInstance() {
        return JobManager.getOrCreate();
    }

    public abstract void enqueue(@NonNull JobTask task);

    public abstract void enqueueAll(@NonNull List<? extends JobTask> tasks);

    public abstract void execute(@NonNull JobTask task);

    /**
     * A list argument picks this overload over enqueue(JobTask), and it simply forwards to
     * enqueueAll.
     */
    public void enqueue(@NonNull List<? extends JobTask> tasks) {
        enqueueAll(tasks);
    }
}
