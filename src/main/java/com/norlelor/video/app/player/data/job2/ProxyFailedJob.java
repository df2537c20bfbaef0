package com.norlelor.video.app.player.data.job2;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * A job that always fails with the error of another job.
 */
public class ProxyFailedJob extends BaseVideoJob {
    private BaseVideoJob previousJob;

    public ProxyFailedJob(IVideo data, BaseVideoJobListener listener, BaseVideoJob previousJob) {
        super("Player/data/ProxyFailedJob", data, listener);
        this.previousJob = previousJob;
    }

    @Override
    public void onRun(Cancelable cancelable) {
        notifyJobFail(cancelable, this.previousJob.getError());
    }

    @Override
    public synchronized int getState() {
        return 3;
    }
}
