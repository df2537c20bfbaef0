package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.job2.VideoJobListener;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.task.FetchPlaylistBySourceTask;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses getLastedList of the per-album task, which takes only the VIP flag and not the source code
 * or tvId.
 */
public class FetchDetailEpisodeForSourceJob extends AlbumListJob
{
    public FetchDetailEpisodeForSourceJob(final IVideo data, final VideoJobListener listener)
    {
        super("Player/Lib/Data/FetchDetailEpisodeForSource", data, listener);
    }

    @Override
    public void onRun(final Cancelable cancelable)
    {
        LogUtils.d("Player/Lib/Data/FetchDetailEpisodeForSource", ">> onRun");

        FetchPlaylistBySourceTask task = FetchPlaylistBySourceTask.getInstance(getData().getAlbumId());
        // Synchronous call. The result depends on the account's VIP state when it is made.
        List<EPGData> epgList = task.getLastedList(isVip());
        onEpisodesFetched(cancelable, epgList);
    }

    private void onEpisodesFetched(Cancelable cancelable, List<EPGData> epgList)
    {
        LogUtils.d("Player/Lib/Data/FetchDetailEpisodeForSource", "notifyTaskSuccess, episode size=", ListUtils2.size(epgList));

        List<Album> albums = new ArrayList<Album>();
        for (EPGData epgData : epgList) {
            Album album = VideoUtils.convertEpgToAlbum(epgData, getData());
            // The EPG contentType replaces whatever convertEpgToAlbum set.
            album.contentType = epgData.contentType;
            albums.add(album);
        }

        setAlbums(albums);

        // Succeeds even when the list is empty.
        notifyJobSuccess(cancelable);
    }

    private boolean isVip() {
        return GetInterfaceTools.getIGalaAccountManager().isVip();
    }
}
