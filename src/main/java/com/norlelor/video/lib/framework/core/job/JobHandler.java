package com.norlelor.video.lib.framework.core.job;

/**
 * Handles one job whose type is bounded to JobController subtypes.
 */
public interface JobHandler<JobType extends JobController<?>> {
    void handle(JobType jobType);
}
