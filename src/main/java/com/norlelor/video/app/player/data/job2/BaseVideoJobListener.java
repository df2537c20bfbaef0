package com.norlelor.video.app.player.data.job2;

import com.norlelor.sdk.util.job.JobConsumer;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * BaseVideoJob.getJobListener casts its listener to this type.
 */
public interface BaseVideoJobListener extends JobConsumer<JobResult<IVideo>> {
}
