package com.norlelor.video.job;

import android.support.annotation.NonNull;

import java.util.LinkedList;

/**
 * Runs its own task, then any tasks appended through addTasks, on the same thread until none
 * remain.
 */
public class JobWorker implements Runnable {
    private volatile boolean cancelled;
    private JobTask task;
    int priority;
    long startTime;

    private LinkedList<JobTask> pendingTasks;

    public JobWorker(@NonNull JobTask task) {
        this.task = task;
        pendingTasks = new LinkedList<>();
    }

    public JobTask getTask() {
        return task;
    }

    @Override
    public void run() {
        runTasks();
    }

    private void runTasks() {
        if (isCancelled()) {
            return;
        }

        JobTask task = this.task;
        do {
            if (isCancelled()) {
                return;
            }
            // A non-negative step result skips the work entirely.
            if (task.process(1) >= 0) {
                // go to next run
                task = pollNextTask();
                continue;
            }

            WorkJob workJob = task.getJob();
            // The worker is set before doWork, so successors released while the job runs are
            // appended here rather than sent to the scheduler.
            workJob.setWrapper(this);
            workJob.doBeforeJob();
            workJob.doWork();
            workJob.doAfterJob();

            // the step will remove current task from JobContainer and the running list
            task.process(3);
            JobDependencyTracker.repeatJob(task, workJob);
            // go to next run
            task = pollNextTask();
        } while (task != null);
    }

    private synchronized JobTask pollNextTask() {
        return pendingTasks.poll();
    }

    synchronized void addTasks(LinkedList<JobTask> tasks) {
        if (tasks != null) {
            this.pendingTasks.addAll(tasks);
        }
    }

    private boolean isCancelled() {
        return cancelled;
    }

    /**
     * The urgency becomes the queue priority. The start time drives ageing in PriorityJobQueue.
     */
    public void markStarted() {
        priority = task.getUrgency();
        startTime = System.currentTimeMillis();
    }

    /**
     * Checked only between tasks; a task already running completes.
     */
    public void cancel() {
        cancelled = true;
    }
}
