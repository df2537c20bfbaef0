package com.norlelor.video.app.player.data.job2;

import com.norlelor.sdk.util.job.JobConsumer;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Same shape as BaseVideoJobListener. AlbumListJob casts its listener to this type.
 */
public interface VideoJobListener extends JobConsumer<JobResult<IVideo>> {
    @Override
    public void accept(JobResult<IVideo> job);
}
