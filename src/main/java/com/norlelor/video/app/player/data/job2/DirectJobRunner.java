package com.norlelor.video.app.player.data.job2;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.sdk.util.job.JobRunner;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Runs each job on the calling thread.
 */
public class DirectJobRunner implements JobRunner<IVideo> {
    @Override
    public void run(Cancelable cancelable, JobResult<IVideo> job) {
        if (job != null) {
            job.run(cancelable);
        }
    }

}
