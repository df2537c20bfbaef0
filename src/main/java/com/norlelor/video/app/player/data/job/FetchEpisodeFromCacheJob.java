package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.job2.VideoJobListener;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.task.EpisodeListTask;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Uses only episodes that EpisodeListTask has already cached; no fetch is made.
 */
public class FetchEpisodeFromCacheJob extends AlbumListJob
{
    public FetchEpisodeFromCacheJob(final IVideo data, final VideoJobListener listener)
    {
        super("Player/Lib/Data/FetchEpisodeFromCacheJob", data, listener);
    }

    @Override
    public void onRun(final Cancelable cancelable)
    {
        LogUtils.d("Player/Lib/Data/FetchEpisodeFromCacheJob", "onRun() albumId=" + getData().getAlbumId());

        IVideo video = getData();
        EpisodeListTask task = EpisodeListTask.getInstance(video.getAlbum(), video.getTvCount());

        // Copying into a CopyOnWriteArrayList gives a snapshot, so the loop below is unaffected by
        // later changes to the task's cache list.
        List<EPGData> cachedEpisodes = new CopyOnWriteArrayList<EPGData>(task.getCachedEpisodeList());
        onEpisodesFetched(cancelable, cachedEpisodes);
    }

    private void onEpisodesFetched(Cancelable cancelable, List<EPGData> epgList)
    {
        LogUtils.d("Player/Lib/Data/FetchEpisodeFromCacheJob", "notifyTaskSuccess(), episodes size=" + epgList.size());

        // An empty cache fails the job, with no PlayException attached.
        if (epgList.size() > 0) {
            List<Album> albums = new ArrayList<Album>();
            for (EPGData epgData : epgList) {
                Album album = VideoUtils.convertEpgToAlbum(epgData, getData());
                albums.add(album);
            }

            setAlbums(albums);

            notifyJobSuccess(cancelable);
        }
        else {
            notifyJobFail(cancelable, null);
        }

        // Logged on both the success and the failure path.
        LogUtils.d("Player/Lib/Data/FetchEpisodeFromCacheJob", "modifyVideoData() done");
    }
}
