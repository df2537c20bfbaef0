package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.job2.VideoJobListener;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.task.EpisodeListTask;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;
import java.util.List;

public class FetchFullEpisodeJob extends AlbumListJob
{
    /**
     * Passed unchanged to getFullEpisodeList2 together with the VIP flag.
     */
    private boolean fetchAll;

    public FetchFullEpisodeJob(final IVideo data, final VideoJobListener listener, boolean fetchAll)
    {
        super("Player/Lib/Data/FetchFullEpisodeJob", data, listener);
        this.fetchAll = fetchAll;
    }

    @Override
    public void onRun(final Cancelable cancelable)
    {
        IVideo video = getData();
        LogUtils.d("Player/Lib/Data/FetchFullEpisodeJob", "onRun tvCount = ", video.getTvCount());
        // The task instance is obtained with the album and its tvCount.
        EpisodeListTask task = EpisodeListTask.getInstance(video.getAlbum(), video.getTvCount());
        LogUtils.d("Player/Lib/Data/FetchFullEpisodeJob", "total = ", task.getTotal());
        // Copied into a new ArrayList, so the loop never iterates the task's own list.
        List<EPGData> epgList = new ArrayList<EPGData>(task.getFullEpisodeList2(fetchAll, isVip()));
        onEpisodesFetched(cancelable, epgList);
    }

    private void onEpisodesFetched(Cancelable cancelable, List<EPGData> epgList)
    {
        LogUtils.d("Player/Lib/Data/FetchFullEpisodeJob", "notifyJobSuccess(), episodes size=", epgList.size());

        List<Album> albums = new ArrayList<Album>();
        for (EPGData epgData : epgList) {
            // Unlike the source-based jobs, contentType is left as convertEpgToAlbum sets it.
            Album album = VideoUtils.convertEpgToAlbum(epgData, getData());
            albums.add(album);
        }

        setAlbums(albums);

        // Succeeds even when no episodes were returned.
        notifyJobSuccess(cancelable);

        LogUtils.d("Player/Lib/Data/FetchFullEpisodeJob", "modifyVideoData() done");
    }

    private boolean isVip() {
        return GetInterfaceTools.getIGalaAccountManager().isVip();
    }
}
