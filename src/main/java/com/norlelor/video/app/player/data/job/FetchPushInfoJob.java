package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.CancelableHolder;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.tvapi.vrs.VrsHelper;
import com.norlelor.tvapi.vrs.result.ApiResultVideoInfo;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Job that refreshes the push info on the video from the videoInfo API. Live videos skip the
 * request and succeed at once.
 */
public class FetchPushInfoJob extends BaseVideoJob {
    /**
     * The tag carries the instance hash, so log lines from several jobs running at once can be
     * told apart.
     */
    private final String logTag = (getName() + "@" + Integer.toHexString(hashCode()));

    /**
     * Holds the cancelable, so success and failure are reported against the run that made the
     * request.
     */
    private class VideoInfoCallback extends CancelableHolder implements IVrsCallback<ApiResultVideoInfo> {
        public VideoInfoCallback(Cancelable cancelable) {
            super(cancelable);
        }

        public void onSuccess(ApiResultVideoInfo result) {
            handleVideoInfo(result);
        }

        public void handleVideoInfo(ApiResultVideoInfo apiResult) {
            LogUtils.d(FetchPushInfoJob.this.logTag, "onSuccess(", apiResult, ")");
            // The result is applied to the video before success is reported, so listeners see the
            // updated push info.
            FetchPushInfoJob.this.getData().updatePushInfo(apiResult);
            FetchPushInfoJob.this.notifyJobSuccess(getCancelable());
        }

        public void onException(ApiException exception) {
            LogUtils.d(FetchPushInfoJob.this.logTag, "onException(", exception, ")");
            StringBuilder reason = new StringBuilder();
            // The reason collects album id, tv id and message. A null exception gives an empty
            // code and message here.
            reason.append("api:videoInfo").append(", aid:").append(FetchPushInfoJob.this.getData().getAlbumId()).append(", tvId:").append(FetchPushInfoJob.this.getData().getTvId()).append(", expMsg:").append(exception == null ? "" : exception.getMessage());
            FetchPushInfoJob.this.notifyJobFail(getCancelable(), new PlayException(exception == null ? "" : exception.getCode(), exception == null ? "" : exception.getMessage(), reason.toString(), "VrsHelper.videoInfo", exception));
        }
    }

    public FetchPushInfoJob(IVideo data, BaseVideoJobListener listener) {
        super("Player/Lib/Data/FetchPushInfoJob", data, listener);
    }

    public void onRun(Cancelable cancelable) {
        String tvQid = getData().getVid();
        // fall back to a fixed placeholder vid when the video has none
        if (StringUtils2.isAllEmpty(tvQid)) {
            tvQid = "12345678912345678912345678912345";
        }
        LogUtils.d(this.logTag, "onRun() albumId=", getData().getAlbumId(), ", tvId=", getData().getTvId(), ", vid=", tvQid, ", isLive=", Boolean.valueOf(getData().isLive()));
        // Live content needs no videoInfo lookup.
        if (getData().isLive()) {
            notifyJobSuccess(cancelable);
        } else {
            VrsHelper.videoInfo.call(new VideoInfoCallback(cancelable), getData().getTvId(), tvQid, "2");
        }
    }
}
