package com.norlelor.video.app.player.data.job2;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * A Job which do nothing but return fail with a error.
 */
public class EmptyFailedJob extends BaseVideoJob {
    private PlayException error;

    public EmptyFailedJob(IVideo data, BaseVideoJobListener listener, PlayException error) {
        super("Player/data/EmptyFailedJob", data, listener);
        this.error = error;
    }

    @Override
    public void onRun(Cancelable cancelable) {
        notifyJobFail(cancelable, error);
    }

    @Override
    public synchronized int getState() {
        return 3;
    }

}
