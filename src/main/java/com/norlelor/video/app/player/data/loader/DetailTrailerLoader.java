package com.norlelor.video.app.player.data.loader;

import com.norlelor.video.app.player.data.job.CheckTvIdJob;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class DetailTrailerLoader extends VideoLoader {
    public DetailTrailerLoader(LoaderEnv loaderEnv, IVideo video) {
        super(loaderEnv, video);
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/DetailTrailerLoader";
    }

    /**
     * Only the tv id check runs. Its result goes through the history proxy, so a first load
     * notifies only the history listener.
     */
    @Override
    protected void onFullLoad() {
        LogUtils.d("Player/Lib/Data/DetailTrailerLoader", "onFullLoad" + this);
        runJob(new CheckTvIdJob(getVideo(), getHistoryProxy()));
    }
}
