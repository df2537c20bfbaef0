package com.norlelor.video.job.model;

import com.norlelor.video.job.JobTask;

import java.util.List;

/**
 * Holds tasks that are waiting to run. JobContainer is the implementation used by the scheduler.
 */
public interface Container {
    boolean add(JobTask task);

    boolean contains(JobTask jobTask);

    void add(List<? extends JobTask> tasks);

    boolean remove(JobTask jobTask);

    int size();

    boolean clear();
}
