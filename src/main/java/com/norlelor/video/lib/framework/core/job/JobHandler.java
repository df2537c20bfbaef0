package com.norlelor.video.lib.framework.core.job;

/**
 * Handles one job whose type is bounded to Job2 subtypes.
 */
public interface JobHandler<JobType extends Job2<?>> {
    void onJobDone(JobType jobType);
}
