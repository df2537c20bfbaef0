package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.CancelableHolder;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * This class is responsible for checking whether we should show live trailer
 */
public class CheckLiveVipVideoJob extends BaseVideoJob {

    /**
     * Passed to the cklive call exactly as given; the constructor accepts null for both.
     */
    private final String uid;
    private final String cookie;

    public CheckLiveVipVideoJob(final IVideo data, final BaseVideoJobListener listener, final String uid, final String cookie) {
        super("Player/data/CheckLiveVipVideoJob", data, listener);
        this.uid = uid;
        this.cookie = cookie;
    }

    @Override
    public void onRun(final Cancelable tasker) {
        final IVideo data = getData();
        final String tvId = data.getTvId();

        // the cookie itself is not written to the log
        LogUtils.d("Player/data/CheckLiveVipVideoJob", "onRun() tvId=", tvId, ", uid=", uid, ", cookie=", cookie == null ? null : "***");
        // The result arrives asynchronously in CheckLiveVipCallback, and the job completes from
        // there rather than here.
        ITVApi.authCkLiveApi().callAsync(new CheckLiveVipCallback(tasker), tvId, uid, cookie);
    }

    /**
     * Keeps the Cancelable of the run that issued the call, so notifications go to that run.
     */
    private class CheckLiveVipCallback extends CancelableHolder implements IApiCallback<ApiResult> {
        public CheckLiveVipCallback(final Cancelable cancelable) {
            super(cancelable);
        }

        @Override
        public void onException(final ApiException e) {
            final String errCode = e.getCode();
            final String msg = "cklive.action failed with " + errCode;
            // The server's error code becomes the PlayException code so callers can tell failures
            // apart. The message names the action.
            notifyJobFail(getCancelable(), new PlayException(errCode, msg, msg, "cklive.action", null));
        }

        @Override
        public void onSuccess(final ApiResult result) {
            // Any non-null result passes the check and turns the trailer off for this video; the
            // body of the result is not read.
            if (result != null) {
                LogUtils.d("Player/data/CheckLiveVipVideoJob", "onSuccess: setLiveVipShowTrailer(false)");
                getData().setLiveVipShowTrailer(false);
                notifyJobSuccess(getCancelable());
            }
        }
    }
}
