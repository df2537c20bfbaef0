/*
 * A Runnable with a name and a cancel flag; subclasses supply run.
 */
package com.norlelor.tvapi.tv3.task;

/**
 * A named request task that can be cancelled while it waits in the TaskExecutor's queue.
 */
public abstract class ApiTask implements Runnable {
    /**
     * Volatile, so a cancel made on a caller's thread is seen by the thread that later reads the
     * flag.
     */
    private volatile boolean canceled;
    private String name;

    /**
     * Only sets the flag; this class neither interrupts nor removes the task.
     */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
