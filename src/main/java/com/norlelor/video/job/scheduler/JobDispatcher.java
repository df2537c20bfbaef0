package com.norlelor.video.job.scheduler;

import android.support.annotation.NonNull;

import com.norlelor.video.job.JobTask;

import java.util.List;

/**
 * Routes tasks into execution. JobManager forwards its enqueue and execute calls here.
 */
public interface JobDispatcher {

    void scheduleAll(@NonNull List<? extends JobTask> tasks);

    void schedule(JobTask jobTask);
}
