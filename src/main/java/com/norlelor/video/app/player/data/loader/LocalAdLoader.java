package com.norlelor.video.app.player.data.loader;

import com.norlelor.video.app.player.data.job2.EmptyJob;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class LocalAdLoader extends VideoLoader {

    public LocalAdLoader(LoaderEnv loaderEnv, IVideo video) {
        super(loaderEnv, video);
    }

    @Override
    protected void onFullLoad() {
        LogUtils.d("Player/Lib/Data/LocalAdLoader", "onFullLoad" + this);
        runJob(new EmptyJob(getVideo(), getHistoryProxy()));
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/LocalAdLoader";
    }

}
