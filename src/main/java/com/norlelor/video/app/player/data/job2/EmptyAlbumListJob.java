package com.norlelor.video.app.player.data.job2;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * No listener is attached, so getJobListener returns null for this job.
 */
public final class EmptyAlbumListJob extends AlbumListJob {
    public EmptyAlbumListJob(String tag, IVideo data) {
        super(tag, data, null);
    }

    @Override
    public void onRun(Cancelable cancelable) {
        notifyJobSuccess(cancelable);
    }

}
