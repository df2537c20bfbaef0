/*
 * Holds one TaskExecutor for the whole process; it is created when the class loads and every
 * getExecutor call gives back that same instance.
 */
package com.norlelor.tvapi.tv3.task;

/**
 * Holds the TaskExecutor of the controllable apis.
 */
public final class ExecutorHolder {
    /**
     * A single executor means all ApiTasks share one worker thread and one queue.
     */
    private static final TaskExecutor EXECUTOR = new TaskExecutor();

    private ExecutorHolder() {
    }

    public static TaskExecutor getExecutor() {
        return EXECUTOR;
    }
}
