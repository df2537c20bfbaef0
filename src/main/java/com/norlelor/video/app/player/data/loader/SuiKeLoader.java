package com.norlelor.video.app.player.data.loader;

import com.norlelor.video.app.player.data.job.CheckTvIdJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Runs setup jobs for SuiKe videos
 */
public class SuiKeLoader extends VideoLoader {

    public SuiKeLoader(LoaderEnv loaderEnv, IVideo video) {
        super(loaderEnv, video);
    }


    @Override
    protected void onFullLoad() {
        LogUtils.d("Player/Lib/Data/SuiKeLoader", "onFullLoad()" + this);
        BaseVideoJob job = new CheckTvIdJob(getVideo(), getHistoryProxy());
        runJob(job);
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/SuiKeLoader";
    }

}
