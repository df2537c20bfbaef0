package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.AuthVideoResult;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.job2.VideoJobListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class FetchAuthVipVideoJob extends AlbumListJob {
    private PlayerConfig authInfo;

    public FetchAuthVipVideoJob(IVideo video, VideoJobListener listener, PlayerConfig authInfo) {
        super("Player/Lib/Data/FetchAuthVipVideoJob", video, listener);
        this.authInfo = authInfo;
    }

    @Override
    public void onRun(final Cancelable cancelable) {
        final IVideo video = getData();

        String defaultUserId = "";
        String cookie = "";

        // Without a config, the request goes out with an empty user id and an empty cookie.
        if (authInfo != null) {
            defaultUserId = authInfo.getUserId();
            cookie = authInfo.getAuthCookie();
        }

        LogUtils.d("Player/Lib/Data/FetchAuthVipVideoJob", "onRun: defaultUserId = ", defaultUserId);
        ITVApi.authVipVideoApi().callSync(new IApiCallback<AuthVideoResult>() {

            @Override
            public void onSuccess(AuthVideoResult result) {
                // A null result only logs and reports success. The video is left unchanged.
                if (result == null) {
                    LogUtils.e("Player/Lib/Data/FetchAuthVipVideoJob", "fetchVip success, null == result");
                    notifyJobSuccess(cancelable);
                } else {
                    final boolean canPreview = result.canPreview();
                    LogUtils.d("Player/Lib/Data/FetchAuthVipVideoJob", "onSuccess: canPreview = ", canPreview);
                    // A video that can only be previewed counts as not authorized; otherwise it is
                    // marked authorized.
                    video.setVipAuthorized(!canPreview);
                    notifyJobSuccess(cancelable);
                }
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.d("Player/Lib/Data/FetchAuthVipVideoJob", "onException: code = " + e.getCode());
                // Any API failure marks the video as not authorized, yet it is still reported as
                // success.
                video.setVipAuthorized(false);
                notifyJobSuccess(cancelable);
            }
        }, video.getAlbumId(), video.getVid(), "0", cookie);
    }
}
