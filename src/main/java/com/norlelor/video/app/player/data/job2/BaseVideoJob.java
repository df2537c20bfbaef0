package com.norlelor.video.app.player.data.job2;

import com.norlelor.sdk.util.job.JobConsumer;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Job whose listener is always a BaseVideoJobListener, as the constructor requires.
 */
public abstract class BaseVideoJob extends JobResult<IVideo> {
    public BaseVideoJobListener getJobListener() {
        // Must call super.getListener(); calling getListener() here would re-enter the override
        // below.
        return (BaseVideoJobListener) super.getListener();
    }

    public BaseVideoJob(String tag, IVideo data, BaseVideoJobListener listener) {
        super(tag, data, listener);
    }

    @Override
    public JobConsumer getListener() {
        return getJobListener();
    }

}
