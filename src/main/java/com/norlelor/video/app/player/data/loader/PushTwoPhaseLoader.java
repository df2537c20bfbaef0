package com.norlelor.video.app.player.data.loader;

import com.norlelor.video.app.player.data.job.FetchPushInfoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class PushTwoPhaseLoader extends VideoLoader {

    public PushTwoPhaseLoader(LoaderEnv loaderEnv, IVideo video) {
        super(loaderEnv, video);
    }

    @Override
    protected void onFullLoad() {
        LogUtils.d("Player/Lib/Data/PushTwoPhaseLoader", "onFullLoad: network available=");

        BaseVideoJob job = new FetchPushInfoJob(getVideo(), getBasicProxy());
        runJob(job);
    }

    @Override
    protected void onPreLoad() {
        //No preload for push videos.
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/PushTwoPhaseLoader";
    }

}
