package com.norlelor.video.app.player.data.loader;

import com.norlelor.video.app.player.data.job.FetchAlbumInfoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.EmptyJob;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class LiveTwoPhaseLoader extends VideoLoader {

    public LiveTwoPhaseLoader(LoaderEnv loaderEnv,IVideo video) {
        super(loaderEnv, video);
    }

    @Override
    protected void onFullLoad() {
        LogUtils.d("Player/Lib/Data/LiveTwoPhaseLoader", "onFullLoad");
        runJob(new EmptyJob(getVideo(), null));
    }

    @Override
    protected void onPreLoad() {
        BaseVideoJob job;
        // Album info is fetched in preload only for a live trailer. Other videos finish preload at
        // once.
        if (getVideo().isLiveTrailer()) {
            job = new FetchAlbumInfoJob(getVideo(), getBasicProxy());
            job.link(new EmptyJob(getVideo(), null));
        } else {
            job = new EmptyJob(getVideo(), null);
        }
        runJob(job);
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/LiveTwoPhaseLoader";
    }

}
