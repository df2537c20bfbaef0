package com.norlelor.video.app.player.data.job2;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.JobConsumer;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * onRun reports success at once. getAlbums returns null until setAlbums is called, and setAlbums
 * keeps the given list itself rather than a copy.
 */
public class AlbumListJob extends JobResult<IVideo> {
    private List<Album> albums;

    public AlbumListJob(String tag, IVideo data, VideoJobListener listener) {
        super(tag, data, listener);
    }

    @Override
    public JobConsumer getListener() {
        return getJobListener();
    }

    protected void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public List<Album> getAlbums() {
        return this.albums;
    }

    public VideoJobListener getJobListener() {
        // The listener given to the constructor must be a VideoJobListener or null.
        return (VideoJobListener) super.getListener();
    }

    @Override
    public void onRun(Cancelable cancelable) {
        notifyJobSuccess(cancelable);
    }

}
