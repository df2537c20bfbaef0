package com.norlelor.video.app.player.data.loader;

import com.norlelor.video.app.player.data.job.CheckPushUserInfoJob;
import com.norlelor.video.app.player.data.job.CheckPushUserSkipAdJob;
import com.norlelor.video.app.player.data.job.FetchPushInfoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.EmptyJob;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class PushVideoLoader extends VideoLoader {
    /**
     * Taken separately from the loader env and used only by the two push check jobs.
     */
    private PlayerConfig playerConfig;

    public PushVideoLoader(LoaderEnv loaderEnv, IVideo video, PlayerConfig playerConfig) {
        super(loaderEnv, video);
        this.playerConfig = playerConfig;
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/PushVideoLoader";
    }

    @Override
    protected void onFullLoad() {
        // The two check jobs get no listener, so their outcomes are not forwarded. Only the first
        // job reports basic info and the final empty job reports to the history listener.
        BaseVideoJob checkUserInfoJob = new CheckPushUserInfoJob(getVideo(), null, getContext().getSourceTag(), playerConfig);
        BaseVideoJob checkSkipAdJob = new CheckPushUserSkipAdJob(getVideo(), null, getContext().getSourceTag(), playerConfig);
        BaseVideoJob fetchPushInfoJob = new FetchPushInfoJob(getVideo(), getBasicProxy());
        EmptyJob emptyJob = new EmptyJob(getVideo(), getHistoryProxy());
        // Chain: push info -> user info -> skip-ad check -> history notification
        fetchPushInfoJob.link(checkUserInfoJob);
        checkUserInfoJob.link(checkSkipAdJob);
        checkSkipAdJob.link(emptyJob);
        runJob(fetchPushInfoJob);
    }
}
