package com.norlelor.video.lib.framework.core.job;

/**
 * A unit of work of DataType, run with a context and the controller passed as jobCallback.
 */
public interface Job<DataType> {
    void run(JobContext jobContext, Job2<DataType> jobCallback);
}
