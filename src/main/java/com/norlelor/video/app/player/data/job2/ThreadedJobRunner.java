package com.norlelor.video.app.player.data.job2;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.sdk.util.job.JobRunner;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Runs each job on a background thread.
 */
public final class ThreadedJobRunner implements JobRunner<IVideo> {
    @Override
    public void run(final Cancelable cancelable, final JobResult<IVideo> job) {
        if (job != null) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    job.run(cancelable);
                }
            });
        }
    }

}
