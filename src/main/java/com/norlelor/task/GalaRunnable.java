package com.norlelor.task;

import android.support.annotation.NonNull;

/**
 * Pairs a plain Runnable with a TaskPriority so executors can order it. NORMAL is used when no
 * priority is given.
 */
public class GalaRunnable implements GalaPriorityComparable, Runnable {

    private Runnable r;
    private TaskPriority mPriority;


    public GalaRunnable(Runnable r) {
        this.r = r;
        this.mPriority = TaskPriority.NORMAL;
    }

    public GalaRunnable(Runnable r, TaskPriority priority) {
        this.r = r;
        this.mPriority = priority;
    }

    @Override
    public TaskPriority getPriority() {
        return mPriority;
    }

    @Override
    public void setPriority(TaskPriority priority) {
        mPriority = priority;
    }

    @Override
    public void run() {
        r.run();
    }

    @Override
    public int compareTo(@NonNull GalaPriorityComparable o) {
        // Same ordering as GalaFutureTask, so either kind can be compared with the other by
        // priority value alone.
        return this.getPriority().getPriorityValue() - o.getPriority().getPriorityValue();
    }
}
