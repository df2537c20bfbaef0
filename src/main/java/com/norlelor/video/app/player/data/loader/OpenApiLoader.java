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
    protected void onFullLoad2() {
        LogUtils.d("Player/Lib/Data/OpenAPILoader", "onRun() video.tvId=" + getVideo2().getTvId() + "video.albumId" + getVideo2().getAlbumId());

        BaseVideoJob job = new FetchAlbumInfoJob(getVideo2(), getBasicProxy());
        job.link(new FetchHistoryJob(getVideo2(), getHistoryProxy(), albumProvider));

        BaseVideoJob checkTvIdJob = new CheckTvIdJob(getVideo2(), createExceptionProxy(2));
        checkTvIdJob.link(job);

        runJob(checkTvIdJob);
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/OpenAPILoader";
    }

}
