package com.norlelor.video.app.player.data.tree;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

public interface VideoList {
    void addVideos(List<IVideo> videos);

    int getCount();

    List<IVideo> getVideos();

    int indexOf(IVideo video);

    void setVideos(List<IVideo> videos);

    /**
     * Returns whether the replacement took effect. Each implementation decides what counts as
     * failure.
     */
    boolean setVideoAt(int index, IVideo video);
}
