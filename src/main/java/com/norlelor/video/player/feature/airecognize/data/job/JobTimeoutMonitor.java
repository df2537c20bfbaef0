package com.norlelor.video.player.feature.airecognize.data.job;

import com.norlelor.sdk.util.Callback2;
import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * When run, acts only if the job's state is 1: it cancels through canceller, if one is set, then
 * passes the job to the listener.
 */
public class JobTimeoutMonitor<T extends JobResult> implements Runnable {
    private final Cancelable canceller;
    private final T job;
    private final Callback2<T> listener;

    public JobTimeoutMonitor(T job, Cancelable canceller, Callback2<T> listener) {
        this.job = job;
        this.canceller = canceller;
        this.listener = listener;
    }

    @Override
    public void run() {
        LogUtils.i("JobTimeoutMonitor", "JobTimeoutMonitor timeout run ", this.job);
        // Any state other than 1 leaves the job alone and the listener is not called.
        if (this.job.getState() == 1) {
            LogUtils.w("JobTimeoutMonitor", this.job + " is timeout");
            if (this.canceller != null) {
                this.canceller.cancel();
            }
            this.listener.onResult(this.job);
        }
    }
}
