package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.job2.VideoJobListener;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.task.AlbumInfoLoader;
import com.norlelor.video.app.player.data.task.FetchDetailRecommendTask;
import com.norlelor.video.app.player.data.task.RecommendPlaylistTask;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.subscribe.SubscribeCallback;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Job that loads a recommendation list for the current video. When the first entry is an album, it
 * also loads that album's details before finishing.
 */
public class FetchRecommendListJob extends AlbumListJob {
    private LoaderEnv dataProvider;
    /**
     * Default source id, kept by the three-argument constructor.
     */
    private int sourceId = 1002;

    public FetchRecommendListJob(LoaderEnv dataProvider, IVideo data, int sourceId, VideoJobListener listener) {
        super("Player/Lib/Data/FetchRecommendListJob", data, listener);
        this.dataProvider = dataProvider;
        this.sourceId = sourceId;
    }

    public FetchRecommendListJob(LoaderEnv dataProvider, IVideo data, VideoJobListener listener) {
        super("Player/Lib/Data/FetchRecommendListJob", data, listener);
        this.dataProvider = dataProvider;
    }

    public void onRun(Cancelable cancelable) {
        SubscribeCallback shareDataFetch = this.dataProvider.getDataConfig();
        LogUtils.d("Player/Lib/Data/FetchRecommendListJob", "onRun,shareDataFetch=", shareDataFetch);
        // When share data is configured, the detail recommend task is used; otherwise the playlist
        // task is used with sourceId. The share data is handed to the callback, which uses it to
        // tell which path produced the list.
        if (shareDataFetch != null) {
            new FetchDetailRecommendTask(shareDataFetch).getRecommendList(getData().getAlbum(), new RecommendCallback(cancelable, shareDataFetch));
        } else {
            new RecommendPlaylistTask(getData()).fetchRecommendList(this.sourceId, false, new RecommendCallback(cancelable, null));
        }
    }

    /**
     * Copies the fetched info into the given album in place. Every loader failure still reports
     * success, because the list is already set and only the first album's details stay unfilled.
     */
    private void syncFetchAlbumInfo(final Album album, final Cancelable cancelable) {
        LogUtils.d("Player/Lib/Data/FetchRecommendListJob", ">>doSyncFetchAlbumInfo");
        AlbumInfoLoader loader = AlbumInfoLoader.getInstance();
        loader.setListener(new AlbumInfoLoader.AlbumInfoListener() {
            public void onSuccess(Album info) {
                LogUtils.d("Player/Lib/Data/FetchRecommendListJob", "doSyncFetchAlbumInfo onSuccess() fetch album=", AbTestUtils.describe(info));
                VideoUtils.copyAlbumInfo(album, info);
                FetchRecommendListJob.this.notifyJobSuccess(cancelable);
            }

            public void onFailed(ApiException e) {
                LogUtils.d("Player/Lib/Data/FetchRecommendListJob", "doSyncFetchAlbumInfo onFailed() ");
                FetchRecommendListJob.this.notifyJobSuccess(cancelable);
            }

            public void onFailed(String albumId) {
                LogUtils.d("Player/Lib/Data/FetchRecommendListJob", "doSyncFetchAlbumInfo onFailed() ");
                FetchRecommendListJob.this.notifyJobSuccess(cancelable);
            }
        }, hashCode());
        // The listener and the load use the same key, this job's hash code.
        loader.startSyncLoad(album.tvQid, hashCode());
    }

    private class RecommendCallback extends HttpCallBack<List<Album>> {
        private final Cancelable jobCallback;
        private final SubscribeCallback shareData;

        RecommendCallback(Cancelable cancelable, SubscribeCallback shareDataStore) {
            this.jobCallback = cancelable;
            this.shareData = shareDataStore;
        }

        public void onResponse(List<Album> albumList) {
            handleAlbumList(albumList);
        }

        public void onFailure(com.norlelor.tvapi.api.ApiException exception) {
            // A null exception still fails the job, with a null PlayException.
            super.onFailure(exception);
            if (exception != null) {
                FetchRecommendListJob.this.notifyJobFail(this.jobCallback, new PlayException(exception.getErrorCode() + "", exception.getResponse(), exception.getError(), "apiName:EpisodeRelated", null));
                return;
            }
            FetchRecommendListJob.this.notifyJobFail(this.jobCallback, null);
        }

        public void handleAlbumList(List<Album> albumList) {
            LogUtils.d("Player/Lib/Data/FetchRecommendListJob", "onResponse() albumList:", Integer.valueOf(ListUtils.getCount((List) albumList)));
            // A null or empty response fails the job instead of producing an empty list.
            if (ListUtils.isEmpty((List) albumList)) {
                FetchRecommendListJob.this.notifyJobFail(this.jobCallback, null);
                return;
            }
            List<Album> newList = new ArrayList();
            // Filtering applies only to the playlist task's result. The detail recommend list is
            // taken as it is.
            if (this.shareData == null) {
                // skip the current album and entries without a tvQid, keeping at most 60
                for (Album album : albumList) {
                    // Only the literal tvQid "0" is dropped; a null tvQid is kept.
                    if (!((album.qpId != null && album.qpId.equals(FetchRecommendListJob.this.getData().getAlbum().qpId)) || "0".equals(album.tvQid))) {
                        newList.add(album);
                        // With 100 valid entries, only the first 60 are kept and the loop stops.
                        if (newList.size() >= 60) {
                            LogUtils.d("Player/Lib/Data/FetchRecommendListJob", "onResponse() recommend size max size ", Integer.valueOf(60));
                            break;
                        }
                    }
                }
            } else {
                newList.addAll(albumList);
            }
            if (!ListUtils.isEmpty((List) newList)) {
                LogUtils.d("Player/Lib/Data/FetchRecommendListJob", "onResponse() recommendList,album 0:", newList.get(0));
            }
            // Albums are set before completing, so the album-info path also exposes the filtered
            // list.
            FetchRecommendListJob.this.setAlbums(newList);
            LogUtils.d("Player/Lib/Data/FetchRecommendListJob", "onResponse() mAlbumsList size = ", Integer.valueOf(newList.size()));
            // Filtering can leave the list empty, and that still counts as success. Only an
            // ALBUM-type first entry triggers the extra detail load.
            if (ListUtils.isEmpty((List) newList) || newList.get(0) == null || ((Album) newList.get(0)).getType() != AlbumType.ALBUM) {
                FetchRecommendListJob.this.notifyJobSuccess(this.jobCallback);
            } else {
                FetchRecommendListJob.this.syncFetchAlbumInfo((Album) newList.get(0), this.jobCallback);
            }
        }
    }
}
