package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.utils.PlayerDebugUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class CheckTvIdJob extends BaseVideoJob {

    public CheckTvIdJob(final IVideo data, final BaseVideoJobListener listener) {
        super("Player/Lib/Data/CheckTvIdJob", data, listener);
        // Turns off running the next job after a failure, so an invalid tvId ends the chain here.
        setRunNextWhenFail(false);
    }

    @Override
    public void onRun(final Cancelable tasker) {
        // An empty tvId, the literal "0", or the debug switch for invalid tvQid all fail the job
        // with invalid_tvQid_error. The switch lets that error path be forced.
        if ((StringUtils2.isAllEmpty(getData().getTvId())) || (StringUtils2.equalsNullSafe(getData().getTvId(), "0")) || (PlayerDebugUtils.getInstance().isInvalidTvQidEnabled())) {
            LogUtils.d("Player/Lib/Data/CheckTvIdJob", "errorData.run() tvId=" + getData().getTvId());
            notifyJobFail(tasker, new PlayException("invalid_tvQid_error"));
        } else {
            notifyJobSuccess(tasker);
        }
    }
}
