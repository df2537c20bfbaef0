package com.norlelor.video.app.player.data.loader;

import com.norlelor.video.app.player.data.job.CheckTvIdJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class BodanLoader extends VideoLoader {
    public BodanLoader(LoaderEnv loaderEnv, IVideo data) {
        super(loaderEnv, data);
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/BodanLoader";
    }

    /**
     * Only the tvId check runs, reporting to the history proxy. There is no history-album merge
     * and no basic-info job.
     */
    @Override
    protected void onFullLoad() {
        LogUtils.d("Player/Lib/Data/BodanLoader", "onFullLoad()" + this);
        BaseVideoJob checkTvIdJob = new CheckTvIdJob(getVideo(), getHistoryProxy());
        runJob(checkTvIdJob);
    }
}
