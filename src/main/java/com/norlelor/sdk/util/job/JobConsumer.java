package com.norlelor.sdk.util.job;

/**
 * A call back interface to consume a job result
 *
 * @param <JobType> The job type to consume
 */
public interface JobConsumer<JobType extends JobResult<?>> {
    /**
     * The bound on JobType restricts consumers to JobResult types.
     */
    void accept(JobType job);
}
