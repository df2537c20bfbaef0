package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.data.task.AlbumInfoLoader;
import com.norlelor.video.app.player.data.task.AlbumInfoLoader.AlbumInfoListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class FetchAlbumInfoJob extends BaseVideoJob {
    /**
     * This holds the cancelable from the latest onRun, and every listener callback reports against
     * it.
     */
    private Cancelable callback;

    public FetchAlbumInfoJob(IVideo video,
                             BaseVideoJobListener listener) {
        super("Player/data/FetchAlbumInfoJob",video, listener);
    }

    /**
     * The listener is handed to the shared loader singleton and registered under this job's
     * hashCode.
     */
    AlbumInfoListener albumListener = new AlbumInfoListener() {

        @Override
        public void onSuccess(Album albumInfo) {
            LogUtils.d("Player/data/FetchAlbumInfoJob", "onSuccess");
            // The qpId is set on the current album before copyFrom merges the fetched album.
            getData().getAlbum().qpId = albumInfo.qpId;
            getData().copyFrom(albumInfo);
            notifyJobSuccess(callback);
        }

        @Override
        public void onFailed(ApiException e) {
            LogUtils.d("Player/data/FetchAlbumInfoJob", "onFailed");
            IVideo video = getData();
            String tvId = video.getTvId();
            String expMsg = e.getException().getMessage();
            notifyJobFail(callback, new PlayException(
                    e.getCode(),
                    e.getException().getMessage(),
                    "api:albumInfo" +
                            ", tvId:" + tvId +
                            ", expMsg:" + expMsg,
                    "TVApi.albumInfo",
                    null
            ));
        }

        @Override
        public void onFailed(String msg) {
            LogUtils.d("Player/data/FetchAlbumInfoJob", "onFailed:" + msg);
            // A string failure carries only the message, with no code or API details.
            notifyJobFail(callback, new PlayException(msg));
        }
    };

    @Override
    public void onRun(Cancelable cancelable) {
        IVideo video = getData();
        LogUtils.d("Player/data/FetchAlbumInfoJob", "onRun() video.tvId=" + video.getTvId() + video.getAlbumName() + "tvname = " + video.getTvName());
        callback = cancelable;
        AlbumInfoLoader loader = AlbumInfoLoader.getInstance();
        // The listener is registered before startLoad, under the same hashCode key that the load
        // uses.
        loader.setListener(albumListener, hashCode());
        loader.startLoad(video.getTvId(), hashCode());
    }
}
