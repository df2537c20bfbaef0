package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.job2.VideoJobListener;
import com.norlelor.video.app.player.data.task.FetchTrailerTask;
import com.norlelor.video.app.player.data.task.FetchTrailerTask.TrailerCallback;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

public class FetchTrailerPlaylistJob extends AlbumListJob{
    public FetchTrailerPlaylistJob(IVideo video,
                                   VideoJobListener listener,
                                   PlayerConfig playerInfo) {
        super("Player/Lib/Data/FetchTrailerPlaylistJob", video, listener);
    }

    /**
     * This callback only logs, and the job's outcome never depends on it.
     */
    private TrailerCallback trailerListener = new TrailerCallback() {
        @Override
        public void onSuccess(List<Album> albumList) {
            LogUtils.d("Player/Lib/Data/FetchTrailerPlaylistJob", "IFetchTrailerTaskListener onSuccess!");
        }

        @Override
        public void onFailed(ApiException e) {
            LogUtils.e("Player/Lib/Data/FetchTrailerPlaylistJob", "IFetchTrailerTaskListener onFailed!");
        }
    };

    @Override
    public void onRun(Cancelable cancelable) {
        IVideo video = getData();
        FetchTrailerTask fetchTask = new FetchTrailerTask(video.getAlbum());
        fetchTask.setCallback(trailerListener);
        // The list is read synchronously. If it is null, size() below throws before any
        // notification.
        List<Album> albumList = fetchTask.getFullEpisodeList();
        LogUtils.d("Player/Lib/Data/FetchTrailerPlaylistJob","getData():",video.toStringBrief()
                ,",fetch list size = ",albumList.size());
        setAlbums(albumList);
        // Once the list is read, the job always succeeds, even when the list is empty.
        notifyJobSuccess(cancelable);
    }

}
