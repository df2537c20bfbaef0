package com.norlelor.video.player.feature.airecognize.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.JobConsumer;
import com.norlelor.sdk.util.job.JobResult;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs several child jobs and signals its own success once every non-null child has called its
 * listener.
 */
public class MultiJob<DataType> extends JobResult<DataType> {
    private final AtomicInteger pending = new AtomicInteger();
    private volatile Cancelable runContext;
    private volatile JobResult<DataType>[] jobs;

    public MultiJob(String name) {
        super(name, null);
    }

    /**
     * Must be called before run. Each non-null child's listener is wrapped, and pending is set to
     * the number of non-null children. A null array leaves earlier jobs and counts unchanged.
     */
    public void setJobs(JobResult<DataType>... jobs) {
        if (jobs != null){
            this.jobs = jobs;
            int count = 0;
            for (JobResult<DataType> job : jobs) {
                if (job != null) {
                    count++;
                    job.setListener(new ChildListener(job.getListener()));
                }
            }
            pending.set(count);
        }
    }

    @Override
    public final void onRun(Cancelable runContext) {
        // Stored before any child runs, so a child that completes synchronously still finds the
        // context.
        this.runContext = runContext;
        for (JobResult<DataType> job : jobs) {
            if (job != null) {
                job.run(runContext);
            }
        }
    }

    private class ChildListener implements JobConsumer<JobResult<DataType>> {
        private final JobConsumer<JobResult<DataType>> listener;

        ChildListener(JobConsumer<JobResult<DataType>> listener) {
            this.listener = listener;
        }

        @Override
        public void accept(JobResult<DataType> job) {
            if (listener != null) {
                listener.accept(job);
            }
            // The child's own listener runs first. Only the completion that brings the counter to
            // zero signals success.
            if (pending.decrementAndGet() <= 0) {
                notifyJobSuccess(runContext);
            }
        }
    }
}
