package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.job2.VideoJobListener;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.task.FetchDetailEpisodeForSingleTask;
import com.norlelor.video.app.player.data.task.RecommendPlaylistTask;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.subscribe.SubscribeCallback;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

public class FetchPlaylistFromTvRecommendJob extends AlbumListJob {
    private LoaderEnv loaderEnv;

    public FetchPlaylistFromTvRecommendJob(LoaderEnv loaderEnv,
                                           IVideo video,
                                           VideoJobListener listener) {
        super("Player/Lib/Data/FetchPlaylistFromTvRecommend", video, listener);
        this.loaderEnv = loaderEnv;
    }

    @Override
    public void onRun(Cancelable cancelable) {
        // When a data config is present, episodes of the current album come from the detail task.
        // Otherwise the recommend list is fetched. Both paths report through PlaylistCallBack.
        SubscribeCallback shareDataFetch = loaderEnv.getDataConfig();
        LogUtils.d("Player/Lib/Data/FetchPlaylistFromTvRecommend", "onRun,shareDataFetch=", shareDataFetch);
        if (shareDataFetch != null) {
            FetchDetailEpisodeForSingleTask task = new FetchDetailEpisodeForSingleTask(shareDataFetch);
            task.fetchEpisodes(getData().getAlbum(), new PlaylistCallBack(cancelable));
        } else {
            RecommendPlaylistTask task = new RecommendPlaylistTask(getData());
            task.fetchRecommendList(1003, false, new PlaylistCallBack(cancelable));
        }
    }


    private class PlaylistCallBack extends HttpCallBack {

        private final Cancelable callback;

        PlaylistCallBack(Cancelable cancelable) {
            callback = cancelable;
        }

        @Override
        public void onResponse(Object data) {
            // The data is cast without a check, so anything that is not a List throws here.
            handleAlbumList((List<Album>) data);
        }

        public void handleAlbumList(List<Album> albumList) {
            LogUtils.d("Player/Lib/Data/FetchPlaylistFromTvRecommend", "onResponse albumList:", ListUtils.getCount(albumList));
            // A null or empty list from either source fails the job with a null exception.
            if (!ListUtils.isEmpty(albumList)) {
                setAlbums(albumList);
                notifyJobSuccess(callback);
            } else {
                notifyJobFail(callback, null);
            }

        }

        @Override
        public void onFailure(ApiException e) {
            super.onFailure(e);
            if (e != null) {
                // Failures from both sources are tagged apiName:EpisodeRelated, the same tag as
                // FetchEpisodeRelatedJob.
                notifyJobFail(callback, new PlayException(e.getErrorCode() + "", e.getResponse(), e.getError(), "apiName:EpisodeRelated", null));
            } else {
                notifyJobFail(callback, null);
            }
        }
    }
}
