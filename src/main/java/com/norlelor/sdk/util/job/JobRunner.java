package com.norlelor.sdk.util.job;

/**
 * A job that runs with a cancelable and delivers its result
 *
 * @param <DataType> The data type to result with
 */
public interface JobRunner<DataType> {
    /**
     * The cancel state and the result target are passed per run instead of being held by the
     * runner.
     */
    void run(Cancelable cancelable, JobResult<DataType> consumer);
}
