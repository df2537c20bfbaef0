package com.norlelor.video.app.player.data.loader;

import com.norlelor.video.app.player.data.AlbumProvider;
import com.norlelor.video.app.player.data.job.CheckTvIdJob;
import com.norlelor.video.app.player.data.job.FetchAlbumInfoJob;
import com.norlelor.video.app.player.data.job.FetchHistoryJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * For Open API player.
 */
public class OpenApiLoader extends VideoLoader {

    private AlbumProvider albumProvider;

    public OpenApiLoader(LoaderEnv loaderEnv, IVideo video, AlbumProvider albumProvider) {
        super(loaderEnv, video);
        this.albumProvider = albumProvider;
    }

    @Override
    protected void onFullLoad() {
        LogUtils.d("Player/Lib/Data/OpenAPILoader", "onRun() video.tvId=" + getVideo().getTvId() + "video.albumId" + getVideo().getAlbumId());

        BaseVideoJob job = new FetchAlbumInfoJob(getVideo(), getBasicProxy());
        job.link(new FetchHistoryJob(getVideo(), getHistoryProxy(), albumProvider));

        BaseVideoJob checkTvIdJob = new CheckTvIdJob(getVideo(), createExceptionProxy(2));
        checkTvIdJob.link(job);

        runJob(checkTvIdJob);
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/OpenAPILoader";
    }

}
