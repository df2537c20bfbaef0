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
 * Turns the episode list that FetchPlaylistBySourceTask gives for the video's source code and tvId
 * into Albums.
 */
public class FetchCurrentEpisodeForSourceJob extends AlbumListJob
{
    public FetchCurrentEpisodeForSourceJob(final IVideo data, final VideoJobListener listener)
    {
        super("Player/Lib/Data/FetchCurrentEpisodeForSource", data, listener);
    }

    @Override
    public void onRun(final Cancelable cancelable)
    {
        LogUtils.d("Player/Lib/Data/FetchCurrentEpisodeForSource", ">> onRun");

        IVideo video = getData();
        // The task is looked up by album id, the same way FetchDetailEpisodeForSourceJob looks it
        // up.
        FetchPlaylistBySourceTask task = FetchPlaylistBySourceTask.getInstance(video.getAlbumId());
        // The call is synchronous. The list it returns depends on the account's VIP state at the
        // moment of the call.
        List<EPGData> epgList = task.getCurrentList(video.getSourceCode(), video.getTvId(), isVip());
        onEpisodesFetched(cancelable, epgList);
    }

    private void onEpisodesFetched(Cancelable cancelable, List<EPGData> epgList)
    {
        LogUtils.d("Player/Lib/Data/FetchCurrentEpisodeForSource", "notifyTaskSuccess, episode size=", ListUtils2.size(epgList));

        List<Album> albums = new ArrayList<Album>();
        for (EPGData epgData : epgList) {
            Album album = VideoUtils.convertEpgToAlbum(epgData, getData());
            // contentType is taken from the EPG data after conversion, so it wins over any value
            // that convertEpgToAlbum set.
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
