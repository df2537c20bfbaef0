package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Job that runs on the live check job's error and decides whether to fail or go on with the
 * trailer.
 */
public class HandleCheckLiveErrorJob extends BaseVideoJob {
    private BaseVideoJob checkLiveJob;
    private IVideo video;

    public HandleCheckLiveErrorJob(IVideo data, BaseVideoJobListener listener, BaseVideoJob job) {
        super("Player/data/HandleCheckLiveErrorJob", data, listener);
        this.video = data;
        this.checkLiveJob = job;
    }

    public void onRun(Cancelable cancelable) {
        LogUtils.d("Player/data/HandleCheckLiveErrorJob", "onRun(): checkLiveJob=", this.checkLiveJob);
        // This requires the check job to carry an error.
        String errorCode = this.checkLiveJob.getError().getCode();
        // Only these two codes fail with live_auth_request_failed. Any other code succeeds, and
        // the video is marked to show the live VIP trailer.
        if ("-50".equals(errorCode) || "-100".equals(errorCode)) {
            notifyJobFail(cancelable, new PlayException("live_auth_request_failed"));
            return;
        }
        this.video.setLiveVipShowTrailer(true);
        notifyJobSuccess(cancelable);
    }
}
