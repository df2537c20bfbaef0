package com.norlelor.video.lib.framework.core.job;

/**
 * Holds one JobContext that cannot be replaced after construction.
 */
public class JobContextHolder {
    private final JobContext jobContext;

    public JobContextHolder(JobContext jobContext) {
        this.jobContext = jobContext;
    }

    public JobContext getJobContext() {
        return this.jobContext;
    }
}
