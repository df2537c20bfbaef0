package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Succeeds whenever the job holds a video. With no video it fails with
 * custom_errcode_live_no_trailer.
 */
public class CheckLiveTrailerJob extends BaseVideoJob {

    public CheckLiveTrailerJob(final IVideo data, final BaseVideoJobListener listener) {
        super("Player/data/CheckLiveTrailerJob", data, listener);
    }

    @Override
    public void onRun(final Cancelable tasker) {
        final IVideo data = getData();
        if(data != null){
            notifyJobSuccess(tasker);
        }else{
            notifyJobFail(tasker, new PlayException("custom_errcode_live_no_trailer"));
        }
    }
}
