package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.job2.VideoJobListener;
import com.norlelor.video.app.player.data.task.RecommendPlaylistTask;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

public class FetchEpisodeRelatedJob extends AlbumListJob {
    public FetchEpisodeRelatedJob(IVideo video,
                                  VideoJobListener listener) {
        super("Player/Lib/Data/FetchEpisodeRelatedJob", video, listener);
    }

    @Override
    public void onRun(Cancelable cancelable) {
    	 LogUtils.d("Player/Lib/Data/FetchEpisodeRelatedJob", "onRun getData:", getData());
    	RecommendPlaylistTask task = new RecommendPlaylistTask(getData());
    	// The result comes back through EpisodeRelatedCallBack, which holds this run's cancelable.
    	task.fetchRecommendList(1001, false,  new EpisodeRelatedCallBack(cancelable));
    }

    private class EpisodeRelatedCallBack extends HttpCallBack {

		private final Cancelable callback;
    	EpisodeRelatedCallBack(Cancelable cancelable){
    		callback = cancelable;
    	}
        @Override
        public void onResponse(Object data) {
        	// The data is cast without a check, so anything that is not a List throws here.
        	handleAlbumList((List<Album>) data);
        }

        public void handleAlbumList(List<Album> albumList) {
             LogUtils.d("Player/Lib/Data/FetchEpisodeRelatedJob", "onResponse albumList:", ListUtils.getCount(albumList));
             // A null or empty list counts as failure and is reported with a null exception.
             if (!ListUtils.isEmpty(albumList)) {
             	setAlbums(albumList);
             	notifyJobSuccess(callback);
             }
             else {
             	notifyJobFail(callback, null);
             }

        }
        @Override
        public void onFailure(ApiException e) {
            // The base handling runs first. A null exception still fails the job, with no
            // PlayException.
            super.onFailure(e);
            if (e != null) {
                notifyJobFail(callback, new PlayException(e.getErrorCode() + "", e.getResponse(), e.getError(),"apiName:EpisodeRelated", null));
            } else {
                notifyJobFail(callback, null);
            }
        }
    }
}
