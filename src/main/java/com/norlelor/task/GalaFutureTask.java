package com.norlelor.task;

import android.support.annotation.NonNull;

import java.util.concurrent.FutureTask;

/**
 * Wraps a GalaRunnable so queued futures can be ordered by priority. The priority starts as the
 * runnable's own and can be changed later.
 */
public class GalaFutureTask<T> extends FutureTask<T> implements GalaPriorityComparable {

    private TaskPriority mPriority;

    public GalaFutureTask(GalaRunnable runnable, T result) {
        super(runnable, result);
        mPriority = runnable.getPriority();
    }

    @Override
    public void setPriority(TaskPriority priority) {
        mPriority = priority;
    }

    @Override
    public TaskPriority getPriority() {
        return mPriority;
    }

    @Override
    public int compareTo(@NonNull GalaPriorityComparable o) {
        // Negative when this task's priority value is smaller. Only the priority value is
        // compared.
        return this.getPriority().getPriorityValue() - o.getPriority().getPriorityValue();
    }
}
