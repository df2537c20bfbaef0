package com.norlelor.video.job.model;

import com.norlelor.video.job.JobDependencyTracker;
import com.norlelor.video.job.JobLogger;
import com.norlelor.video.job.JobTask;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide FIFO of waiting tasks, each kept once, judged by equals. Every method synchronizes
 * on the instance.
 */
public class JobContainer implements Container {

    /**
     * volatile so the double-checked lazy creation publishes a fully built instance.
     */
    private static volatile JobContainer instance;

    private static final String TAG = JobLogger.buildTag("JobContainer");

    private final LinkedList<JobTask> table = new LinkedList<JobTask>();

    public static JobContainer getInstance() {
        if (instance == null) {
            synchronized (JobContainer.class) {
                if (instance == null) {
                    instance = new JobContainer();
                }
            }
        }
        return instance;
    }

    /**
     * Removes only the first task with this id and marks it running. Returns null when no task
     * matches.
     */
    public synchronized JobTask remove(int id) {
        JobTask request = null;
        for (Iterator<JobTask> it = table.iterator(); it.hasNext(); ) {
            JobTask candidate = it.next();
            if (candidate.getId() == id) {
                it.remove();
                request = candidate;
                break;
            }
        }
        if (request != null) {
            JobDependencyTracker.addRunningJob(request);
        }
        JobLogger.getInstance().debug(TAG, "request:" + request);
        return request;
    }

    /**
     * Returns false on a duplicate and keeps the existing entry in place.
     */
    @Override
    public synchronized boolean add(JobTask task) {
        JobLogger.getInstance().info(TAG, "add job to queue:" + task.getTag());
        if (!table.contains(task)) {
            table.addLast(task);
            return true;
        }
        return false;
    }

    @Override
    public synchronized void add(List<? extends JobTask> tasks) {
        if (tasks != null && tasks.size() > 0) {
            for (JobTask task : tasks) {
                if (!table.contains(task)) {
                    table.addLast(task);
                }
            }
        }
    }

    @Override
    public synchronized boolean contains(JobTask jobTask) {
        return table.contains(jobTask);
    }

    /**
     * Removal and marking running happen under one lock, so only one caller gets true for a given
     * entry.
     */
    @Override
    public synchronized boolean remove(JobTask jobTask) {
        boolean isRemove = table.remove(jobTask);
        if (isRemove) {
            JobDependencyTracker.addRunningJob(jobTask);
        }
        return isRemove;
    }

    @Override
    public synchronized int size() {
        return 0;
    }

    @Override
    public synchronized boolean clear() {
        return false;
    }

    /**
     * Removes every task with taskId, not just the first, and does not mark them running. Null
     * entries are skipped.
     */
    public synchronized boolean cancelTaskByTaskId(int taskId) {
        JobTask jobTask;
        boolean isRemove = false;
        for (Iterator<JobTask> it = table.iterator(); it.hasNext(); ) {
            jobTask = it.next();
            if (jobTask != null && jobTask.getId() == taskId) {
                JobLogger.getInstance().info(TAG, "remove task " + taskId + " from table list");
                it.remove();
                isRemove = true;
            }
        }
        return isRemove;
    }
}
