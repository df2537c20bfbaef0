package com.norlelor.video.app.player.data.multidimcard;

import android.content.Context;

import com.norlelor.video.app.player.data.job.CheckTvIdJob;
import com.norlelor.video.app.player.data.job.FetchAlbumInfoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class MultiDimCardAlbumLoader extends VideoLoader {
    private PlayerConfig cardConfig;
    private Context context;

    public MultiDimCardAlbumLoader(LoaderEnv variableConfig, IVideo aiVideo, PlayerConfig cardConfig) {
        super(variableConfig, aiVideo);
        this.cardConfig = cardConfig;
        this.context = variableConfig.getContext();
    }

    @Override
    public String getLogTag() {
        return "Player/data/loader/multidimcard/MultiDimCardAlbumLoader";
    }

    @Override
    protected void onPreLoad() {
        CheckTvIdJob checkTvIdJob = new CheckTvIdJob(getVideo(), getHistoryProxy());
        BaseVideoJob fetchAlbumInfoJob = new FetchAlbumInfoJob(getVideo(), getBasicProxy());
        // The album fetch is the head of the chain and the tvid check is linked behind it. Only
        // the head is passed to runJob, so the check is reached only through the link.
        fetchAlbumInfoJob.link(checkTvIdJob);
        runJob(fetchAlbumInfoJob);
    }

    @Override
    protected void onFullLoad() {
        LogUtils.d("Player/data/loader/multidimcard/MultiDimCardAlbumLoader", "onFullLoad()" + this);
    }
}
